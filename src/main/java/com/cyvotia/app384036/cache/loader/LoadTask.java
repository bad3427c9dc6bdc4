/*
 * Runs one LoadRequest as an Android AsyncTask: the load and onUpdate run on the background
 * thread, then onPostExecute sends onSuccess with the same code.
 */
package com.cyvotia.app384036.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.error.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer> {
    private LoadRequest request;

    protected final Integer doInBackground(LoadRequest... requests) {
        Integer result;
        try {
            // Kept in a field for onPostExecute; if this line throws, the field stays null and no
            // onSuccess is sent.
            request = requests[0];
            int loadResult = request.getLoadable().load(request.getContext(), request.getListener());
            request.getLoadable().setResult(loadResult);
            if (request.getListener() != null)
                request.getListener().onUpdate(request.getLoadable(), loadResult);
            result = loadResult;
        } catch (Exception e) {
            // The failure code is returned without calling setResult, so the loadable keeps its
            // earlier result.
            ErrorReporter.reportError(e);
            result = ResultMessageMap.RESULT_FAIL_UNKNOWN;
        }
        return result;
    }

    protected final void onPostExecute(Integer result) {
        if (request != null) {
            if (request.getListener() != null)
                request.getListener().onSuccess(request.getLoadable(), result);
        }
    }
}
