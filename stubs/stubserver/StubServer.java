// Stand-in of the app's (com.rx) web server, for local runs and tests: the real server can't be had.
// It speaks the app <-> server protocol (form POST or GET in, {"status","info",...} JSON out) and does
// real work on what the app sends: users, deals, bids, withdrawal requests and SMS codes live in memory,
// seeded from the class path resource /stubserver/seed.json. SMS codes are printed on System.out
// (standing for the SMS gateway), the ID check stands for the police ID service, and the recharge page
// stands for the payment gateway (it takes no payment).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** Users by id: the protocol's user keys plus user_pwd and email. */
    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    /** Deals by id: the protocol's deal keys plus user_id (the borrower, 0 = none). */
    public final Map<Integer, JSONObject> deals = new LinkedHashMap<>();
    /** Bids: id, deal_id, user_id, money, ticket (voucher code or ""), create_time. */
    public final List<JSONObject> bids = new ArrayList<>();
    /** Withdrawal requests: id, user_id, amount, real_name, bank_id, region_lv1..4, bankzone, bankcard, create_time. */
    public final List<JSONObject> carries = new ArrayList<>();
    /** SMS codes by mobile: userid, mobile, code. */
    public final Map<String, JSONObject> sms = new LinkedHashMap<>();
    /** Experience vouchers by code: code, value, used (0/1), and once used user_id, deal_id. */
    public final Map<String, JSONObject> vouchers = new LinkedHashMap<>();
    public final List<JSONObject> banks = new ArrayList<>();
    /** Region tree as a flat list of {id, name, pid}. */
    public final List<JSONObject> regions = new ArrayList<>();

    private final List<HttpServer> servers = new ArrayList<>();
    private final Random random = new Random();
    private int verCode;
    private String verName;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
            for (JSONObject u : list(seed.getJSONArray("users"))) {
                u.put("mobile2", mask(u.optString("mobile")));
                users.put(u.getInt("id"), u);
            }
            for (JSONObject d : list(seed.getJSONArray("deals"))) {
                d.put("borrow_amount_format", String.format("%,.2f", d.getDouble("borrow_amount")));
                deals.put(d.getInt("id"), d);
            }
            bids.addAll(list(seed.getJSONArray("bids")));
            for (JSONObject v : list(seed.getJSONArray("vouchers"))) vouchers.put(v.getString("code"), v);
            banks.addAll(list(seed.getJSONArray("banks")));
            regions.addAll(list(seed.getJSONArray("regions")));
            JSONObject v = seed.getJSONObject("version");
            setVersion(v.getInt("verCode"), v.getString("verName"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load /stubserver/seed.json", e);
        }
    }

    /** Binds 127.0.0.1:port (0 = a free port) and returns the bound port; every port shares this state. */
    public int start(int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", this::handle);
            s.start();
            servers.add(s);
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    public synchronized void setVersion(int code, String name) {
        verCode = code;
        verName = name;
    }

    public static void main(String[] args) {
        StubServer server = new StubServer();
        if (args.length == 0) args = new String[] {"8080"};
        for (String a : args) System.out.println("stub server on port " + server.start(Integer.parseInt(a)));
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            Map<String, String> p = params(ex);
            if (path.equals("/android/version.json")) {
                body = new JSONObject().put("verCode", String.valueOf(verCode)).put("verName", verName).toString();
            } else if ((body = page(path)) != null) {
                type = "text/html; charset=utf-8";
            } else {
                JSONObject r = api(path, p);
                if (r == null) {
                    code = 404;
                    r = fail("未知的接口: " + path);
                }
                body = r.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = "{\"status\":0,\"info\":\"服务器错误\"}";
        }
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** The query string and, for POST, the form body (UTF-8), body values winning. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    // ---- JSON API ----

    private static final List<String> USER_PATHS = List.of("/appuc_center", "/appdeal-dobid", "/appuc_earnings",
            "/appuc_invest", "/appuc_deal-borrow_stat", "/appuc_money-carry", "/appuc_money-savecarry",
            "/appget_verify_code", "/appcheck_verify_code", "/appdeal-checkidno");

    private JSONObject api(String path, Map<String, String> p) throws JSONException {
        if (path.equals("/appuser-doregister")) return register(p);
        if (path.equals("/appuser-dologin")) return login(p);
        if (path.equals("/appdeals-index")) return dealsIndex(p);
        if (!USER_PATHS.contains(path)) return null;
        JSONObject u = users.get(toInt(p.get("userid")));
        if (u == null) return fail("用户不存在");
        switch (path) {
            case "/appuc_center": return ok("").put("user", userJson(u));
            case "/appdeal-dobid": return dobid(u, p);
            case "/appuc_earnings": return ok("").put("par", earnings(u.getInt("id")));
            case "/appuc_invest": return invest(u.getInt("id"), toInt(p.get("type")));
            case "/appuc_deal-borrow_stat": return ok("").put("par", borrowStat(u.getInt("id")));
            case "/appuc_money-carry": return carry(toInt(p.get("pid")));
            case "/appuc_money-savecarry": return saveCarry(u, p);
            case "/appget_verify_code": return getVerifyCode(u, str(p, "mobile"));
            case "/appcheck_verify_code": return checkVerifyCode(u, str(p, "mobile"), str(p, "code"));
            default: return checkIdno(u, str(p, "real_name"), str(p, "idno").toUpperCase());
        }
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String name = str(p, "user_name"), pwd = str(p, "user_pwd");
        if (name.isEmpty() || pwd.isEmpty()) return fail("用户名或密码为空");
        if (userByName(name) != null) return fail("用户名已存在");
        int id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        JSONObject u = new JSONObject().put("id", id).put("user_name", name).put("user_pwd", pwd)
                .put("real_name", str(p, "real_name")).put("idno", str(p, "idno")).put("mobile", str(p, "mobile"))
                .put("mobile2", mask(str(p, "mobile"))).put("email", str(p, "email"))
                .put("recommend_code", str(p, "recommend_code")).put("money", 0.0).put("lock_money", 0.0)
                .put("mobilepass", 0).put("idpolicepass", 0);
        users.put(id, u);
        return ok("注册成功").put("user", userJson(u));
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = userByName(str(p, "user_name"));
        if (u == null || !u.optString("user_pwd").equals(str(p, "user_pwd"))) return fail("用户名或密码错误");
        return ok("登录成功").put("user", userJson(u));
    }

    private JSONObject dealsIndex(Map<String, String> p) throws JSONException {
        int status = p.containsKey("aa") ? toInt(p.get("aa")) : -1;
        boolean exp = "2".equals(p.get("isexperience"));
        int page = Math.max(1, toInt(p.get("p"))), skip = (page - 1) * 20;
        JSONArray par = new JSONArray();
        for (JSONObject d : deals.values()) {
            if (status != -1 && d.getInt("deal_status") != status) continue;
            if (exp && d.getInt("isexperience") != 2) continue;
            if (skip-- > 0) continue;
            if (par.length() == 20) break;
            par.put(dealJson(d));
        }
        return ok("").put("par", par);
    }

    private JSONObject dobid(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject d = deals.get(toInt(p.get("id")));
        if (d == null) return fail("借款不存在");
        if (d.getInt("deal_status") != 1) return fail("亲，此标的不能再投");
        double borrow = d.getDouble("borrow_amount"), done = round(borrow * d.getDouble("progress_point") / 100);
        double left = round(borrow - done), amount;
        String code = str(p, "bid_moneyticket");
        JSONObject voucher = null;
        if (!code.isEmpty()) {
            voucher = vouchers.get(code);
            if (voucher == null) return fail("体验券不存在");
            if (voucher.getInt("used") != 0) return fail("体验券已被使用");
            amount = voucher.getDouble("value");
        } else {
            amount = round(toDouble(p.get("bid_money")));
            if (!(amount > 0)) return fail("投资金额有误");
            if (amount > u.getDouble("money")) return fail("余额不足");
        }
        if (amount > left) return fail("投资金额超过可投金额" + left + "元");
        if (voucher == null) u.put("money", round(u.getDouble("money") - amount));
        else voucher.put("used", 1).put("user_id", u.getInt("id")).put("deal_id", d.getInt("id"));
        if (amount == left) d.put("deal_status", 2).put("progress_point", 100.0);
        else d.put("progress_point", round(done + amount) * 100 / borrow);
        bids.add(new JSONObject().put("id", bids.size() + 1).put("deal_id", d.getInt("id")).put("user_id", u.getInt("id"))
                .put("money", amount).put("ticket", code).put("create_time", now()));
        return ok("投标成功");
    }

    private JSONObject earnings(int uid) throws JSONException {
        double all = 0, wait = 0, back = 0;
        int n = 0, nWait = 0, nBack = 0;
        for (JSONObject b : bids) {
            if (b.getInt("user_id") != uid) continue;
            double m = b.getDouble("money");
            all += m;
            n++;
            if (dealOf(b).getInt("deal_status") == 5) { back += m; nBack++; } else { wait += m; nWait++; }
        }
        return new JSONObject().put("load_money", round(all)).put("load_count", n)
                .put("load_wait_repay_money", round(wait)).put("wait_reback_load_count", nWait)
                .put("load_wait_repay_money1", round(back)).put("reback_load_count", nBack);
    }

    private JSONObject invest(int uid, int type) throws JSONException {
        JSONArray par = new JSONArray();
        for (JSONObject b : bids) {
            if (b.getInt("user_id") != uid) continue;
            JSONObject d = dealOf(b);
            int s = d.getInt("deal_status");
            if (type == 1 && s != 1 && s != 2 && s != 4 || type == 2 && s != 5) continue;
            par.put(new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name"))
                    .put("sub_name", d.optString("sub_name")).put("u_load_money", b.getDouble("money"))
                    .put("rate_foramt", d.getDouble("rate")).put("deal_status", s)
                    .put("repay_time", d.getInt("repay_time")).put("repay_time_type", d.getInt("repay_time_type")));
        }
        return ok("").put("par", par);
    }

    private JSONObject borrowStat(int uid) throws JSONException {
        double amount = 0, repaid = 0, needRepay = 0;
        int n = 0, success = 0, repaidCount = 0, repaying = 0;
        for (JSONObject d : ownDeals(uid)) {
            double a = d.getDouble("borrow_amount");
            int s = d.getInt("deal_status");
            amount += a;
            n++;
            if (s == 2 || s == 4 || s == 5) success++;
            if (s == 4) { needRepay += a; repaying++; }
            if (s == 5) { repaid += a; repaidCount++; }
        }
        return new JSONObject().put("borrow_amount", round(amount)).put("deal_count", n)
                .put("repay_amount", round(repaid)).put("success_deal_count", success)
                .put("need_repay_amount", round(needRepay)).put("zc_repay_deal_count", repaidCount)
                .put("need_manage_amount", 0.0).put("tq_repay_deal_count", 0)
                .put("wait_reback_load_count", repaying);
    }

    private JSONObject carry(int pid) throws JSONException {
        JSONObject par = new JSONObject();
        if (pid == 1) {
            JSONArray bl = new JSONArray();
            for (JSONObject b : banks) bl.put(new JSONObject().put("id", b.getInt("id")).put("name", b.getString("name")));
            par.put("banklist", bl);
        }
        JSONArray region = new JSONArray();
        for (JSONObject r : regions)
            if (r.getInt("pid") == pid)
                region.put(new JSONObject().put("id", r.getInt("id")).put("name", r.getString("name")).put("pid", pid));
        return ok("").put("par", par.put("region", region));
    }

    private JSONObject saveCarry(JSONObject u, Map<String, String> p) throws JSONException {
        double amount = round(toDouble(p.get("amount")));
        if (!(amount > 0)) return fail("提现金额有误");
        if (amount > u.getDouble("money")) return fail("余额不足");
        String card = str(p, "bankcard");
        if (card.isEmpty()) return fail("卡号为空");
        if (!card.equals(str(p, "reBankcard"))) return fail("两次输入的卡号不一致");
        u.put("money", round(u.getDouble("money") - amount)).put("lock_money", round(u.getDouble("lock_money") + amount));
        JSONObject c = new JSONObject().put("id", carries.size() + 1).put("user_id", u.getInt("id")).put("amount", amount);
        for (String k : new String[] {"real_name", "bank_id", "region_lv1", "region_lv2", "region_lv3", "region_lv4", "bankzone", "bankcard"})
            c.put(k, str(p, k));
        carries.add(c.put("create_time", now()));
        return ok("提现申请已经提交");
    }

    private JSONObject getVerifyCode(JSONObject u, String mobile) throws JSONException {
        if (!mobile.matches("\\d{11}")) return fail("电话号码有误");
        if (boundByOther(u, mobile)) return fail("此手机号码已经绑定");
        String code = String.format("%04d", random.nextInt(10000));
        sms.put(mobile, new JSONObject().put("userid", u.getInt("id")).put("mobile", mobile).put("code", code));
        System.out.println("SMS to " + mobile + " (user " + u.getInt("id") + "): verify code " + code);
        return ok("验证码已发送");
    }

    private JSONObject checkVerifyCode(JSONObject u, String mobile, String code) throws JSONException {
        JSONObject s = sms.get(mobile);
        if (s == null || s.getInt("userid") != u.getInt("id") || !s.getString("code").equals(code)) return fail("验证码错误");
        if (boundByOther(u, mobile)) return fail("此手机号码已经绑定");
        sms.remove(mobile);
        u.put("mobile", mobile).put("mobile2", mask(mobile)).put("mobilepass", 1);
        return ok("手机验证成功").put("user", userJson(u));
    }

    private boolean boundByOther(JSONObject u, String mobile) {
        for (JSONObject o : users.values())
            if (o != u && o.optInt("mobilepass") == 1 && mobile.equals(o.optString("mobile"))) return true;
        return false;
    }

    private JSONObject checkIdno(JSONObject u, String name, String idno) throws JSONException {
        if (name.isEmpty()) return fail("姓名为空");
        if (!validIdno(idno)) return fail("身份证号码有误，认证失败");
        u.put("real_name", name).put("idno", idno).put("idpolicepass", 9);
        return ok("身份认证成功").put("user", userJson(u));
    }

    /** GB 11643: 17 digits and an ISO 7064 MOD 11-2 check character (0-9 or X). */
    static boolean validIdno(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- web pages ----

    private static final Pattern DEAL_PAGE = Pattern.compile("/appdeal/id-(\\d+)"),
            INVITE_PAGE = Pattern.compile("/appuc_invest-invite/userid-(\\d+)"),
            REFUND_PAGE = Pattern.compile("/appuc_deal-refund/userid-(\\d+)(-.*)?"),
            MONEY_PAGE = Pattern.compile("/appuc_money/userid-(\\d+)"),
            INCHARGE_PAGE = Pattern.compile("/appuc_money-incharge_done/userid-(\\d+)-payment-(\\d+)-money-(.*)");

    /** The HTML page for path, or null when path is no page. */
    private String page(String path) throws JSONException {
        Matcher m;
        if ((m = DEAL_PAGE.matcher(path)).matches()) {
            JSONObject d = deals.get(toInt(m.group(1)));
            if (d == null) return html("借款详情", "<p>借款不存在</p>");
            return html("借款详情", "<h2>" + esc(d.getString("name")) + "</h2><p>" + esc(d.optString("sub_name")) + "</p><table>"
                    + row("年利率", d.getDouble("rate") + "%") + row("借款金额", d.getString("borrow_amount_format") + " 元")
                    + row("期限", d.getInt("repay_time") + (d.getInt("repay_time_type") == 1 ? "个月" : "天"))
                    + row("投标进度", String.format("%.2f%%", d.getDouble("progress_point")))
                    + row("状态", statusName(d.getInt("deal_status"))) + "</table>");
        }
        if ((m = INVITE_PAGE.matcher(path)).matches()) {
            JSONObject u = users.get(toInt(m.group(1)));
            if (u == null) return html("我的投资", "<p>用户不存在</p>");
            StringBuilder t = new StringBuilder("<table><tr><th>借款</th><th>投资金额</th><th>年利率</th><th>状态</th><th>时间</th></tr>");
            for (JSONObject b : bids) {
                if (b.getInt("user_id") != u.getInt("id")) continue;
                JSONObject d = dealOf(b);
                t.append(tr(d.getString("name"), money(b.getDouble("money")) + (b.optString("ticket").isEmpty() ? "" : " (体验券)"),
                        d.getDouble("rate") + "%", statusName(d.getInt("deal_status")), b.optString("create_time")));
            }
            return html("我的投资", t + "</table>");
        }
        if ((m = REFUND_PAGE.matcher(path)).matches()) {
            JSONObject u = users.get(toInt(m.group(1)));
            if (u == null) return html("我的贷款", "<p>用户不存在</p>");
            StringBuilder t = new StringBuilder("<table><tr><th>借款</th><th>金额</th><th>年利率</th><th>进度</th><th>状态</th></tr>");
            for (JSONObject d : ownDeals(u.getInt("id")))
                t.append(tr(d.getString("name"), money(d.getDouble("borrow_amount")), d.getDouble("rate") + "%",
                        String.format("%.2f%%", d.getDouble("progress_point")), statusName(d.getInt("deal_status"))));
            return html("我的贷款", t + "</table>");
        }
        if ((m = MONEY_PAGE.matcher(path)).matches()) {
            JSONObject u = users.get(toInt(m.group(1)));
            if (u == null) return html("交易明细", "<p>用户不存在</p>");
            StringBuilder t = new StringBuilder("<table>" + row("可用余额", money(u.getDouble("money")))
                    + row("冻结金额", money(u.getDouble("lock_money"))) + "</table><h3>交易记录</h3><table>"
                    + "<tr><th>时间</th><th>类型</th><th>金额</th><th>说明</th></tr>");
            for (JSONObject b : bids)
                if (b.getInt("user_id") == u.getInt("id"))
                    t.append(b.optString("ticket").isEmpty()
                            ? tr(b.optString("create_time"), "投标", "-" + money(b.getDouble("money")), dealOf(b).getString("name"))
                            : tr(b.optString("create_time"), "体验券投标", money(0), dealOf(b).getString("name") + " 体验券 " + b.getString("ticket")));
            for (JSONObject c : carries)
                if (c.getInt("user_id") == u.getInt("id"))
                    t.append(tr(c.optString("create_time"), "提现申请(冻结)", "-" + money(c.getDouble("amount")), "卡号 " + c.optString("bankcard")));
            return html("交易明细", t + "</table>");
        }
        if ((m = INCHARGE_PAGE.matcher(path)).matches()) {
            JSONObject u = users.get(toInt(m.group(1)));
            if (u == null) return html("在线充值", "<p>用户不存在</p>");
            String amount;
            try {
                amount = new String(Base64.getMimeDecoder().decode(m.group(3).trim()), UTF_8);
                amount = money(Double.parseDouble(amount));
            } catch (RuntimeException e) {
                amount = "金额有误";
            }
            return html("在线充值", "<p>本页代替支付网关，不收取任何款项。</p><table>" + row("用户", u.getString("user_name"))
                    + row("支付方式", m.group(2)) + row("充值金额", amount) + row("订单状态", "未支付") + "</table>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String row(String k, String v) {
        return "<tr><th>" + esc(k) + "</th><td>" + esc(v) + "</td></tr>";
    }

    private static String tr(String... cells) {
        StringBuilder s = new StringBuilder("<tr>");
        for (String c : cells) s.append("<td>").append(esc(c)).append("</td>");
        return s.append("</tr>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String statusName(int s) {
        switch (s) {
            case 0: return "等待材料";
            case 1: return "进行中";
            case 2: return "满标";
            case 4: return "还款中";
            case 5: return "已还清";
            default: return "未知";
        }
    }

    // ---- helpers ----

    private JSONObject userJson(JSONObject u) throws JSONException {
        int id = u.getInt("id");
        double owed = 0;
        for (JSONObject d : ownDeals(id)) if (d.getInt("deal_status") == 4) owed += d.getDouble("borrow_amount");
        return new JSONObject().put("id", id).put("user_name", u.getString("user_name"))
                .put("real_name", u.optString("real_name")).put("idno", u.optString("idno"))
                .put("mobile", u.optString("mobile")).put("mobile2", u.optString("mobile2"))
                .put("money", u.getDouble("money")).put("lock_money", u.getDouble("lock_money"))
                .put("load_wait_repay_money", earnings(id).getDouble("load_wait_repay_money"))
                .put("total_remain_repay", round(owed))
                .put("mobilepass", u.optInt("mobilepass")).put("idpolicepass", u.optInt("idpolicepass"));
    }

    private static JSONObject dealJson(JSONObject d) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"id", "name", "sub_name", "borrow_amount", "borrow_amount_format", "repay_time",
                "deal_status", "progress_point", "loantype", "rate", "isexperience", "repay_time_type"})
            o.put(k, d.get(k));
        return o;
    }

    private JSONObject userByName(String name) {
        for (JSONObject u : users.values()) if (u.optString("user_name").equals(name)) return u;
        return null;
    }

    private List<JSONObject> ownDeals(int uid) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject d : deals.values()) if (d.optInt("user_id") == uid) r.add(d);
        return r;
    }

    private JSONObject dealOf(JSONObject bid) throws JSONException {
        return deals.get(bid.getInt("deal_id"));
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    private static JSONObject ok(String info) throws JSONException {
        return new JSONObject().put("status", 1).put("info", info);
    }

    private static JSONObject fail(String info) throws JSONException {
        return new JSONObject().put("status", 0).put("info", info);
    }

    private static String str(Map<String, String> p, String k) {
        return p.getOrDefault(k, "").trim();
    }

    /** -1 when s is no number (so an unknown id). */
    private static int toInt(String s) {
        return s != null && s.trim().matches("-?\\d{1,9}") ? Integer.parseInt(s.trim()) : -1;
    }

    /** NaN when s is no number. */
    private static double toDouble(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String money(double x) {
        return String.format("%,.2f 元", x);
    }

    private static String mask(String mobile) {
        return mobile.length() < 7 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
