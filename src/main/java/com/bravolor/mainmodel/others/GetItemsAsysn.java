package com.bravolor.mainmodel.others;

import android.os.AsyncTask;

/**
 * Base of the pages' background loads: the work runs in doInBackground and its String result
 * reaches onPostExecute on the main thread.
 */
public abstract class GetItemsAsysn extends AsyncTask<String, Void, String> {
}
