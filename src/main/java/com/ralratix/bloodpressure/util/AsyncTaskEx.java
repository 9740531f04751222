package com.ralratix.bloodpressure.util;

import android.os.AsyncTask;

/**
 * The project's background task: execute runs doInBackground off the main thread.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
