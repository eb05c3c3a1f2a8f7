/*
 * Runs a BaseActivity subclass under Robolectric and checks two things. The first is the order in
 * which its lifecycle hooks run from creation to destruction. The second is that the shared
 * loading dialog opens on a loading state and closes on success or error. The Probe subclass only
 * records each hook call as a string.
 */
package com.android.basiclib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.basiclib.R;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.view.LoadingDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** BaseActivity's hook order and its loading dialog following the view model's load state. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Probe extends BaseActivity<BaseViewModel> {
        final List<String> calls = new ArrayList<>();

        /**
         * Any layout of the library will do; the loading dialog layout simply gives the activity a
         * view to inflate.
         */
        @Override protected int getLayoutId() { calls.add("layout"); return R.layout.basic_dialog_loading; }
        @Override protected void initParams(Intent i) { calls.add("intent:" + i.getStringExtra("k")); }
        /**
         * Records whether the view model already exists when init runs.
         */
        @Override protected void init() { calls.add("init:" + (mViewModel != null)); }
        @Override protected void onInitData() { calls.add("onInitData"); }
        @Override protected void startObserve() { calls.add("startObserve"); }
        @Override protected void onInitDone() { calls.add("onInitDone"); }
        @Override protected void releaseResources() { calls.add("release"); }
        @Override public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType) { }
    }

    @Test
    public void hooksRunInTheCallersOrderAndReleaseOnDestroy() {
        ActivityController<Probe> c = Robolectric.buildActivity(Probe.class, new Intent().putExtra("k", "v")).setup();
        Probe p = c.get();
        c.pause().stop().destroy();
        // The intent is read before the layout is requested, the view model is ready by init, and
        // release comes only from the destroy step.
        assertEquals("[intent:v, layout, init:true, onInitData, startObserve, onInitDone, release]", p.calls.toString());
    }

    @Test
    public void loadStateShowsAndHidesTheLoadingDialog() {
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        BaseViewModel vm = p.getViewModel();
        vm.loadStartLoading();
        // Idling the main looper lets the work the state change queued there run before the dialog
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoadingDialogManager.get().isShowing());
        vm.loadSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialogManager.get().isShowing());
        vm.loadStartLoading();
        // An error with no success in between must also close the dialog opened by the second
        // start.
        vm.loadError("boom");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialogManager.get().isShowing());
    }
}
