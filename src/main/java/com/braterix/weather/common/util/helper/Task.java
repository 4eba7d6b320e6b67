/*
 * Provides a process-wide singleton Task that stores one static TaskCallBack, set through a
 * chainable callback method.
 */
package com.braterix.weather.common.util.helper;

import android.os.AsyncTask;

public final class Task {

    public interface TaskCallBack{
        void onTask();
    }

    interface TaskFocusOnResultCallBack extends TaskCallBack{

    }

    public enum TaskState{
        SUCCESS,
        FAIL,
        CANCEL
    }

    /**
     * The JVM initializes this holder class only on the first instance() call, which makes
     * creation lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final Task INSTANCE = new Task();
    }

    private Task() {
    }

    public static Task instance(){
        return SingletonHolder.INSTANCE;
    }

    private static TaskCallBack callBack;

    private AsyncTask asyncTask = new AsyncTask(){

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    };

    /**
     * The field is static, so each call replaces the callback for every user of Task; returns the
     * singleton so that calls can be chained.
     */
    public Task callback(TaskCallBack callBack){
      Task.callBack = callBack;
      return instance();
    }
}
