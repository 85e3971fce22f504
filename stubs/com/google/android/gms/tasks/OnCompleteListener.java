package com.google.android.gms.tasks;

/** Stand-in for a task's completion listener (the Firebase services are not rebuilt here). */
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
