/*
 * Stand-in for the host framework's worker thread, which cannot be had:
 * a plain thread whose subclasses override run().
 */
package com.nokia.em.poseidon.util.concurrency;

public class WorkerThread extends Thread {
}
