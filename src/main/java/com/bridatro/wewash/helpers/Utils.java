package com.bridatro.wewash.helpers;

public class Utils {
    public static String getTAG(Object obj) {
        int index = 0;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Last consecutive frame from the caller's file; falls back to the first frame
        for (int i = 0; i < stackTraceElements.length; i++) {
            // The first frame whose file names the class and whose next frame does not (or that
            // is the last frame) is the deepest call from that file.
            if (stackTraceElements[i].getFileName().contains(obj.getClass().getSimpleName()) &&
                    (i + 1 == stackTraceElements.length || !stackTraceElements[i+1].getFileName().contains(obj.getClass().getSimpleName()))) {
                index = i;
                break;
            }
        }
        // With no match, index stays 0 and the tag describes the first frame of the current
        // thread's stack.
        StackTraceElement stackTraceElement = stackTraceElements[index];
        return "[" + stackTraceElement.getFileName().replace(".java", "") +
                "](" + stackTraceElement.getMethodName() + ":" +
                stackTraceElement.getLineNumber() + ")";
    }
}
