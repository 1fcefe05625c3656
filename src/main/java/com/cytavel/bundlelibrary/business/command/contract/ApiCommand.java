/*
 * Combines the must-login command contract with command listener callbacks into one type.
 */
package com.cytavel.bundlelibrary.business.command.contract;

import com.cytavel.corebundle.net.command.callback.CommandListener;

public interface ApiCommand
		extends MustLoginCommand, CommandListener {

}
