/*
 * Runs a scripted session instead of asserting: it starts the activity, invokes the public methods
 * named in the calls system property one after another, and prints what follows each step. After
 * setup and after each call, report lets pending main-looper work run and then prints only what
 * changed since the last report: new toasts, a changed ad-view count, newly started intents and a
 * recorded process kill. The two counter fields carry that state from one report to the next.
 */
package com.welvario.comon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The start: plays the Unity game's scripts. Starts the activity, then calls its public methods
 * named in -Dcalls=Name,Name:argument,... in order, and prints the toasts and activities that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCalls {
    private MainActivity_20210714Auto activity;
    /**
     * Number of toasts already printed; report prints only the toasts after this index.
     */
    private int shownToasts;
    /**
     * Last printed count of views in mllContent; a line is printed only when the count changes.
     */
    private int shownAds;

    @Test
    public void run() throws Exception {
        // Sends Android log output, including the Unity messages, to standard output, so they
        // appear among the printed results.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(MainActivity_20210714Auto.class).setup().get();
        report();
        // When the property is unset, split gives one empty name, which matches no method, so only
        // the setup report runs.
        for (String call : System.getProperty("calls", "").split(",")) {
            // The split is made at the first colon only, so "RateUs:com.x:y" gives the name RateUs
            // and the argument "com.x:y".
            String[] nameAndArgument = call.split(":", 2);
            // getMethods also lists inherited public methods; the first one with a matching name
            // runs, so for overloaded names the choice follows reflection order.
            for (Method method : MainActivity_20210714Auto.class.getMethods()) {
                if (method.getName().equals(nameAndArgument[0])) {
                    System.out.println("> " + call);
                    // Every argument starts as null and only the first one takes the text after
                    // the colon; a first parameter that is not a String, or any primitive
                    // parameter left null, makes invoke throw IllegalArgumentException.
                    Object[] args = new Object[method.getParameterCount()];
                    if (args.length > 0 && nameAndArgument.length > 1) {
                        args[0] = nameAndArgument[1];
                    }
                    method.invoke(activity, args);
                    report();
                    break;
                }
            }
        }
    }

    private void report() throws InterruptedException {
        // Twenty rounds of a 10 ms sleep and a main-looper idle give work posted from other
        // threads time to reach the main thread before results are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The sublist starts at the count already seen, so each toast prints once; its text is
        // read from the shadow's private field through reflection.
        for (Toast toast : toasts.subList(shownToasts, toasts.size())) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        shownToasts = toasts.size();
        ViewGroup content = activity.findViewById(
                activity.getResources().getIdentifier("mllContent", "id", activity.getPackageName()));
        if (content.getChildCount() != shownAds) {
            shownAds = content.getChildCount();
            System.out.println("mllContent: " + shownAds + " ad view(s)");
        }
        Intent started;
        // Drains the started-intent queue, so each intent is printed only once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started.toUri(0));
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("process killed");
        }
    }
}
