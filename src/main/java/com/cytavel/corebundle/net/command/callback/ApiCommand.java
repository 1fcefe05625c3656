package com.cytavel.corebundle.net.command.callback;

/**
 * A unit of work that an executor runs: execute() hands it to its executor, cancel() takes it back.
 */
public interface ApiCommand extends Runnable {

    void execute();

    void cancel();
}
