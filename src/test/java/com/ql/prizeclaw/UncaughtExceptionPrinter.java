package com.ql.prizeclaw;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default uncaught-exception handler that prints, as the JVM itself does,
 * before each test's app starts Bugly. Bugly hands a crash on to the handler it found; with none,
 * it ends the process (System.exit), which would end the whole test run.
 */
public class UncaughtExceptionPrinter extends RunListener {

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in thread " + thread.getName() + " during " + description.getDisplayName());
            e.printStackTrace();
        });
    }
}
