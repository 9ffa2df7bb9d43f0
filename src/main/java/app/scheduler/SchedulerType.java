package app.scheduler;

/** Where SchedulerTransformer runs the upstream and delivers: main, io, io then main, io then io. */
public enum SchedulerType {
    _main, _io, _io_main, _io_io
}
