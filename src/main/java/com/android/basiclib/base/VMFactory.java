/*
 * Finds a host's view model class from its generic superclass and gets an instance from the host's
 * ViewModelStore, creating it by reflection the first time.
 */
package com.android.basiclib.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Creates the view model named by a host's generic type argument (BaseViewModel when there is none). */
final class VMFactory {
    private VMFactory() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends BaseViewModel> vmClass(Class<?> host) {
        // Walks up the host's superclasses. For MainActivity extends BaseActivity<MainVM>, the
        // first step's generic superclass is BaseActivity<MainVM>, so MainVM is returned. Type
        // variables are not Class objects, so they are skipped and the search climbs on.
        for (Class<?> c = host; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (a instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) a)) {
                        return (Class<? extends BaseViewModel>) a;
                    }
                }
            }
        }
        return BaseViewModel.class;
    }

    /** Uses an (Activity) constructor when the class has one, otherwise the no-arg one; sets mActivity. */
    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> VM create(ViewModelStoreOwner owner, Class<?> host, final Activity activity) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    try {
                        // getConstructor finds only public constructors, so a non-public one
                        // counts as missing.
                        return modelClass.getConstructor(Activity.class).newInstance(activity);
                    } catch (NoSuchMethodException e) {
                        return modelClass.getConstructor().newInstance();
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Cannot create " + modelClass.getName(), e);
                }
            }
        };
        // ViewModelProvider returns the instance already stored for this owner and class, so the
        // factory runs once; mActivity is still set again on every call.
        BaseViewModel vm = new ViewModelProvider(owner, factory).get(vmClass(host));
        vm.mActivity = activity;
        return (VM) vm;
    }
}
