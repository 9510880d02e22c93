package com.braneza.ecmobile;

import android.app.Application;

import com.rx.model.AreaModel;
import com.rx.model.BankModel;
import com.rx.model.UserModel;

import java.util.List;

/**
 * The application, holding the app-wide state.
 */
public class EcmobileApp extends Application {

	/** The logged-in user; null when logged out. */
	public static UserModel user;
	public static List<BankModel> banks;
	public static List<AreaModel> areas;
	/** Set once the update check of this run has finished. */
	public static boolean IsCheck = false;
	/** Failed ID checks so far. */
	public static int checkcount = 0;
}
