/*
 * Logger that writes nothing itself: each call builds a MutableLogEvent stamped with the current
 * time, level, context, logger name and calling thread's name, then appends it to a queue supplied
 * at construction for other code to drain. Method a records at INFO and b at WARN, both without
 * marker, arguments or throwable.
 */
package app.logging;

import cc.e_2;

import app.logging.b_2;

import ec.f_2;

import java.util.Queue;

public class QueuingLogger implements cc.b_2 {
    f_2 context;
    String loggerName;
    Queue<MutableLogEvent> events;

    public QueuingLogger(f_2 context, Queue<MutableLogEvent> events)
    {
        this.context = context;
        // The name is read once from the context here, so a later change to the context's name
        // does not reach these events.
        this.loggerName = context.getName();
        this.events = events;
    }

    private void record(b_2 level, e_2 marker, String msg, Object[] args, Throwable throwable)
    {
        MutableLogEvent logEvent = new MutableLogEvent();
        logEvent.setTimestamp(System.currentTimeMillis());
        logEvent.setLevel(level);
        logEvent.setContext(context);
        logEvent.setLoggerName(loggerName);
        logEvent.setMarker(marker);
        logEvent.setMessage(msg);
        logEvent.setThreadName(Thread.currentThread().getName());
        logEvent.setArguments(args);
        logEvent.setThrowable(throwable);

        // The queue is shared with its owner; whether concurrent adds are safe depends on the
        // queue implementation passed in.
        this.events.add(logEvent);
    }

    private void recordWithThrowable(b_2 level, e_2 marker, String msg, Throwable throwable)
    {
        // No format arguments are ever attached on this path, so the message is stored as given.
        record(level, marker, msg, null, throwable);
    }

    @Override
    public void a(String msg) {
        recordWithThrowable(b_2.INFO, null, msg, null);
    }

    @Override
    public void b(String msg) {
        recordWithThrowable(b_2.WARN, null, msg, null);
    }

    @Override
    public String getName()
    {
        return this.loggerName;
    }
}
