/*
 * Each createTask call submits a new TaskRunnable wrapping this provider to the given task
 * service, and getPriority always reports 42.
 */
package app.ads;

public final class DefaultTaskProvider implements TaskProvider {
   public final TaskService service;

   @Override
   public final TaskFuture createTask() {
      return this.service.submit(new TaskRunnable(this, 1));
   }

   @Override
   public final int getPriority() {
      return 42;
   }

   public DefaultTaskProvider(TaskServiceImpl service) {
      this.service = service;
   }
}
