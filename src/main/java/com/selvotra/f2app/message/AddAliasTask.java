/*
 * Runs as an AsyncTask that holds a context, an alias and an alias type. doInBackground returns
 * false, so onPostExecute, on the main thread, takes the failure branch and logs under the
 * LoginActivity tag.
 */
package com.selvotra.f2app.message;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AddAliasTask extends AsyncTask<Void,Void,Boolean> {
    private String alias;
    private String aliasType;
    private Context context;

    public AddAliasTask(Context context, String alias, String aliasType) {
        this.alias = alias;
        this.aliasType = aliasType;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A true result would log the alias and its type.
        if (result) {
            Log.d("LoginActivity", "别名绑定成功（alias:" + alias + ",alias_type:" + aliasType + "）");
        } else {
            Log.d("LoginActivity", "别名绑定失败");
        }
    }
}
