/*
 * Bridges activity results into coroutines: the delivered result resumes the held continuation, so
 * the suspended caller gets it as its return value; the continuation must be resumed at most once.
 */
package com.pelmelio.mvp.presenter

import androidx.activity.result.ActivityResultCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class HomePresenterResumeWithResult<O>(private val continuation: Continuation<O>) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        continuation.resume(result)
    }
}
