package com.ibm.mashuphub.plugin;

/**
 * Marks an editor whose plugin shows no editing UI of its own: the hub wraps such an editor in
 * core.compatibility.NonDisplayableEditorAdapter.
 */
public interface NonDisplayableEditor {
}
