package com.ibm.mashuphub.plugin.iwidgets;

import com.ibm.mashuphub.plugin.BaseWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.NonDisplayableEditor;

/**
 * Editor of the original iWidget plugin. New iWidgets are registered through the iWidget URL and
 * iWidget package plugins, so this editor is not offered in the UI; existing entries keep the
 * widget upload form of {@link BaseWidgetEditorPlugin}.
 */
public class IWidgetsEditor extends BaseWidgetEditorPlugin implements NonDisplayableEditor {
}
