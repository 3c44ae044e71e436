// Stand-in for LitePal written for this project: callbacks after the database is created or upgraded.
package org.litepal.tablemanager.callback;

public interface DatabaseListener {

    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
