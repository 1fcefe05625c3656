/*
 * Runs ApiCommands and cancels ones already passed to execute.
 */
package com.cytavel.corebundle.executor;

import com.cytavel.corebundle.net.command.callback.ApiCommand;

public interface CommandExecutor {
    void execute(ApiCommand command);

    void cancel(ApiCommand command);
}
