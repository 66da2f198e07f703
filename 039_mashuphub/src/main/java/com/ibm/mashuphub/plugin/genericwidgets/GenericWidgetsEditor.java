package com.ibm.mashuphub.plugin.genericwidgets;

import com.ibm.mashuphub.plugin.BaseWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.NonDisplayableEditor;

/**
 * Editor of the generic widgets plugin, whose collection lists the widgets of all widget plugins:
 * it is not offered in the UI, and its entries keep the widget upload form of
 * {@link BaseWidgetEditorPlugin}.
 */
public class GenericWidgetsEditor extends BaseWidgetEditorPlugin implements NonDisplayableEditor {
}
