package com.renvavio.toolspro;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The host's part of android.print.PrintManager, which Robolectric 4.18.1 lacks: records the jobs handed to it. */
@Implements(PrintManager.class)
public class PrintManagerHost {
    /** The names of the jobs printed, oldest first; tests that count them clear it first. */
    public static final List<String> jobs = new ArrayList<>();
    public static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobs.add(name);
        adapter = documentAdapter;
        return null;
    }
}
