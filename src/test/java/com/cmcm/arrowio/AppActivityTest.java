/*
 * Robolectric tests run with GameTestRunner. Each starts AppActivity through GameTestSupport and
 * checks the messages sent to Unity under a given method name. They cover a share link in the
 * launch intent, a notification tap, and an invite link found on the clipboard on resume.
 */
package com.cmcm.arrowio;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Invite links and notification taps that reach the game through AppActivity.
 */
@RunWith(GameTestRunner.class)
public class AppActivityTest {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void shareLinkOpensTheInvite() {
        GameTestSupport.startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("arrow://share/abc123")));

        assertEquals(Collections.singletonList("abc123"), GameTestSupport.unityMessages("openInvite"));
    }

    @Test
    public void notificationTapSendsItsId() {
        AppActivity game = GameTestSupport.startGame(null).get();

        // A notify_action of 100 makes the int id 7 reach the game as the text "7".
        game.onNewIntent(new Intent().putExtra("notify_action", 100).putExtra("id", 7));

        assertEquals(Collections.singletonList("7"), GameTestSupport.unityMessages("openFromNotify"));
    }

    @Test
    public void inviteOnTheClipboardOpensOnce() {
        ActivityController<AppActivity> game = GameTestSupport.startGame(null);
        clipboard().setPrimaryClip(ClipData.newPlainText("arrow", "arrow://share/xyz"));

        // Two resumes with the same clip give one invite, because reading it empties the
        // clipboard, as the next assertion shows.
        game.pause().resume();
        game.pause().resume();

        assertEquals(Collections.singletonList("xyz"), GameTestSupport.unityMessages("openInvite"));
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // Text that is not an invite link stays on the clipboard and sends nothing new.
        clipboard().setPrimaryClip(ClipData.newPlainText("note", "see you at 8"));
        game.pause().resume();

        assertEquals(Arrays.asList("xyz"), GameTestSupport.unityMessages("openInvite"));
        assertEquals("see you at 8", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }
}
