/*
 * Holds the endpoint addresses, each formed once at class load by appending a path to BASE.
 */
package com.mimetro.actress.files;

/**
 * The server's addresses. They stand on one base address, read from the system property
 * "actress.server" and defaulting to this machine.
 */
public class URLS {

    public static final String KEY = "YOUR_API_KEY";
    /**
     * Read once when the class loads, so the property must be set before first use; the default
     * ends in a slash, so each path joins straight on.
     */
    public static final String BASE = System.getProperty("actress.server", "http://localhost:8080/");
    public static final String URLS_MENU = BASE + "menu";
    public static final String URL_IMAGE_LOAD = BASE + "images";
    public static final String URLS_SETDEVICE_ID = BASE + "device";
    public static final String URL_GET_OURAPPS = BASE + "our_apps";
}
