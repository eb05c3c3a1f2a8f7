/*
 * Common base type for the library's RxJava observers; it declares no members of its own.
 */
package com.android.basiclib.rx;

import io.reactivex.Observer;

abstract class BaseSubscriber<T> implements Observer<T> {

}
