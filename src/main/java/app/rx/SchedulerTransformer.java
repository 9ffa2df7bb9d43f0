package app.rx;

import java.util.concurrent.Executor;

import app.scheduler.SchedulerType;
import r9.g_2;
import r9.h_2;
import r9.k_2;
import r9.l_2;

public class SchedulerTransformer<T> implements l_2<T, T>, g_2<T, T> {

    public SchedulerType scheduler;
    public Executor executor;

    public SchedulerTransformer(SchedulerType scheduler) {
        this(scheduler, SchedulerUtils.getDefaultExecutor());
    }

    public SchedulerTransformer(SchedulerType scheduler, Executor executor) {
        this.scheduler = scheduler;
        this.executor = executor;
    }

    // 为 h_2 类型的上游切换线程
    @Override
    public k_2<T> a(h_2<T> upstream) {
        k_2<T> resultFlowable = upstream;
        switch (scheduler) {
            case _main:
                resultFlowable = upstream.y(t9.a_2.a());
                break;
            case _io:
                resultFlowable = upstream.y(SchedulerUtils.toScheduler(executor));
                break;
            case _io_main:
                resultFlowable = upstream
                        .E(SchedulerUtils.toScheduler(executor))
                        .F(SchedulerUtils.toScheduler(executor))
                        .y(t9.a_2.a());
                break;
            case _io_io:
                resultFlowable = upstream
                        .E(SchedulerUtils.toScheduler(executor))
                        .F(SchedulerUtils.toScheduler(executor))
                        .y(SchedulerUtils.toScheduler(executor));
                break;
        }
        return resultFlowable;
    }

    // 为 r9.c 类型的上游切换线程
    @Override
    public ec.a_2<T> b(r9.c<T> upstream) {
        ec.a_2<T> resultFlowable = upstream;
        switch (scheduler) {
            case _main:
                resultFlowable = upstream.g(t9.a_2.a());
                break;
            case _io:
                resultFlowable = upstream.g(SchedulerUtils.toScheduler(executor));
                break;
            case _io_main:
                resultFlowable = upstream
                        .m(SchedulerUtils.toScheduler(executor))
                        .o(SchedulerUtils.toScheduler(executor))
                        .g(t9.a_2.a());
                break;
            case _io_io:
                resultFlowable = upstream
                        .m(SchedulerUtils.toScheduler(executor))
                        .o(SchedulerUtils.toScheduler(executor))
                        .g(SchedulerUtils.toScheduler(executor));
                break;
        }
        return resultFlowable;
    }
}
