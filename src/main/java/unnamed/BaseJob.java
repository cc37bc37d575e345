/*
 * Joins AbstractJob to Job by passing every argument straight to the superclass. C is the job
 * context type and R the type of the action data; jobs that write it raw get BaseJobContext and
 * Object.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseJob<C extends BaseJobContext, R> extends AbstractJob<C, R> implements Job {

    public BaseJob(@NonNull String name, @NonNull String category, @NonNull List<String> extraInfos, @NonNull JobPersistence jobPersistence, @NonNull ExecutorType executorType, @NonNull Logger logger) {
        super(name, category, extraInfos, jobPersistence, executorType, logger);
    }

    public BaseJob(@NonNull String name, @NonNull List<String> extraInfos, @NonNull JobPersistence jobPersistence, @NonNull ExecutorType executorType, @NonNull Logger logger) {
        // This shorter constructor sets the category to an empty string, for jobs created without
        // one; all other arguments go to the superclass unchanged.
        super(name, "", extraInfos, jobPersistence, executorType, logger);
    }

}
