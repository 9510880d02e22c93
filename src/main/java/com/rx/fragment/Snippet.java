/*
 * Holds an empty main method that does nothing when run.
 */
package com.rx.fragment;

public class Snippet {
    public static void main(String[] args) {}
}
