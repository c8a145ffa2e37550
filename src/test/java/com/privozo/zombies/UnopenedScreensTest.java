package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privalio.mbsdk.module_account.service.SDKFloatService;
import com.privalio.mbsdk.module_account.view.CertGotoHintActivity;
import com.privalio.mbsdk.module_account.view.CertificationActivity;
import com.privalio.mbsdk.module_account.view.fragment.NoticeFragment;
import com.privalio.mbsdk.module_account.view.fragment.RegisterAccountFragment;
import com.privalio.mbsdk.module_account.view.fragment.RegisterPhoneFragment;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The screens no job opens: the notice and register fragments, the cert-hint dialog (its button opens certification) and the floating logo. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest extends GameTestBase {

    private static View shown(FragmentActivity host, Fragment fragment, String... ids) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        for (String id : ids) {
            assertTrue(id, view.findViewById(SDKInflaterUtils.getId(host, id)) instanceof EditText);
        }
        return view;
    }

    @Test
    public void fragmentsAndCertHintOpenWithTheirViews() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticeFragment notice = NoticeFragment.newInstance("Title", "2024-01-01", "Body");
        shown(host, notice);
        assertEquals("Title", notice.titleView.getText().toString());
        assertEquals("2024-01-01", notice.dataView.getText().toString());
        assertEquals("Body", notice.contentView.getText().toString());
        shown(host, RegisterAccountFragment.newInstance(), "game_sdk_register_account_et", "game_sdk_register_pwd_et");
        shown(host, RegisterPhoneFragment.newInstance(), "game_sdk_register_phone_et", "game_sdk_pcode_et");

        CertGotoHintActivity hint = Robolectric.buildActivity(CertGotoHintActivity.class).setup().get();
        assertTrue(hint.quitButton instanceof Button && hint.quitButton.isShown());
        hint.quitButton.performClick();
        assertTrue(next(hint) instanceof CertificationActivity);
    }

    /** A tap docks the floating logo; its snaps, 3 s later and again after it undocks, keep its height. */
    @Test
    public void floatingLogoKeepsItsHeightAcrossSnaps() {
        SDKFloatService floating = Robolectric.buildService(SDKFloatService.class).create().get();
        long now = SystemClock.uptimeMillis();
        floating.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        floating.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int snapped = floating.layoutParams.y;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(snapped, floating.layoutParams.y);
    }
}
