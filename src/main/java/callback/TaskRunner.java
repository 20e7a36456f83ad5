/*
 * Hands a Task2 to an implementation, which returns its typed result.
 */
package callback;

public interface TaskRunner {
    public interface Task2< T > {
        public T execute();
    }
    <T> T runTask(Task2<T> task);
}
