package app.scheduler;

/** The name some callers give MainThreadSchedulers. */
public class RxSchedulers extends MainThreadSchedulers {
}
