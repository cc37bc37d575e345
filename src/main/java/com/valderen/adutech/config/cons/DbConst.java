package com.valderen.adutech.config.cons;

/** Names and versions of the app's SQLite databases. */
public class DbConst {
    public static final String DB_NAME = "short_drama.db";
    public static final int DB_VERSION = 1;
    public static final String DOWNLOAD_DB_NAME = "short_drama_download.db";
    public static final int DOWNLOAD_DB_VERSION = 1;
}
