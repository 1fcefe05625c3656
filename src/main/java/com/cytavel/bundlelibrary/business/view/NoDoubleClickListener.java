package com.cytavel.bundlelibrary.business.view;

import com.cytavel.ui.util.NoDoubleClickListener2;

/**
 * The bundle's name for ui NoDoubleClickListener2: clicks within 500 ms of the last accepted one are dropped.
 */
public abstract class NoDoubleClickListener extends NoDoubleClickListener2 {
}
