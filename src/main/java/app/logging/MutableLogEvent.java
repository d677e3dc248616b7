/*
 * Carries the fields of one log record, filled through setters; only the context has a getter,
 * while the other fields are package-private and read directly by code in this package.
 */
package app.logging;

import cc.e_2;

import app.logging.b_2;
import app.logging.c_2;

import ec.f_2;

public class MutableLogEvent implements c_2 {
    b_2 level;
    e_2 marker;
    String loggerName;
    f_2 context;
    String threadName;
    String message;
    Object[] arguments;
    /**
     * Wall-clock milliseconds set when the record is created.
     */
    long timestamp;
    Throwable throwable;

    public f_2 getContext()
    {
        return context;
    }

    public void setArguments(Object[] arguments)
    {
        this.arguments = arguments;
    }

    public void setLevel(b_2 level)
    {
        this.level = level;
    }

    public void setContext(f_2 context)
    {
        this.context = context;
    }

    public void setLoggerName(String loggerName)
    {
        this.loggerName = loggerName;
    }

    public void setMarker(e_2 marker)
    {
        this.marker = marker;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setThreadName(String threadName)
    {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
