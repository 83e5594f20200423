/*
 * Shared by reference, so a larger variables array set here is seen by every row that resolves ids
 * through it.
 */
package unnamed;

/**
 * What one LinearSolver shares with its rows: the pools of rows and variables, and the variables by
 * id. LinearSolver sets all three right after construction.
 */
public final class Cache {
    public ObjectPool rowPool;
    public ObjectPool variablePool;
    public SolverVariable[] variables;
}
