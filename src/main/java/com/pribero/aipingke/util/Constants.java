package com.pribero.aipingke.util;

/**
 * App-wide values shared by several screens.
 */
public class Constants {

    /**
     * Request code for screens started for a result (the city picker and the like).
     */
    public static final int RESULT_CODE = 1000;

    /**
     * The app's own web domains: pages on these hosts (or their sub-hosts) get the TYSNAV bridge
     * and the web login. The store's pages (the store tab, the goods pages of the store server and
     * the shop links of the Me screen) call the bridge to open the cart, the add-to-cart sheet,
     * the region picker and the payment dialog. The club sign-up page (ActMyClub's 创建俱乐部) is on
     * clubsite.example.
     */
    public static final String[] DOMAIN_NAME = {"sportsapp.example", "sportclub.example", "store.example", "sportsmall.example", "shop.example", "clubsite.example"};

    /**
     * Server time in seconds, from the app-start reply (ntp_timestamp); 0 until that reply came.
     */
    public static long Token_time = 0;

    /**
     * Local time in seconds at which Token_time was received; 0 until then.
     */
    public static long start_time = 0;
}
