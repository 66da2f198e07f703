/*
 * Collects the settings for an SWT control before the control exists: its style, colours,
 * background image, enabled and visible flags, grid layout and grid data values, and listeners.
 * Each setter stores its value and returns the builder, so calls chain until a subclass's
 * build(parent) creates the control. setCommonAttrs then applies the colours, flags and listeners
 * in one step. The grid values are held in a GridLayoutBuilder and a GridDataBuilder that
 * subclasses reach through getters. Optional attributes stay null until set, and only non-null
 * ones are applied, so SWT's own defaults remain otherwise.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public abstract class AbstractControlBuilder<T> {

	/**
	 * Reassigned from each layout setter's return value, so chaining works whether
	 * GridLayoutBuilder mutates itself or returns a new builder.
	 */
	private GridLayoutBuilder gridLayoutBuilder = new GridLayoutBuilder();
	private GridDataBuilder gridDataBuilder = new GridDataBuilder();
	/**
	 * Defaults to SWT.NONE. style() replaces the value rather than OR-ing into it, so combined
	 * flags must be passed together, e.g. SWT.RADIO | SWT.LEFT.
	 */
	private Integer style = SWT.NONE;
	/**
	 * Boxed so that null means "not set". setCommonAttrs skips null attributes, and the control
	 * keeps whatever SWT gives it by default.
	 */
	private Boolean enabled;
	private Boolean visible;
	private Color background;
	private Image backgroundImage;
	private Color foreground;
	/**
	 * One list per listener kind. Insertion order is kept, and it is the order in which the
	 * listeners are attached to the control.
	 */
	private List<DisposeListener> disposeListeners = new ArrayList<DisposeListener>();
	private List<FocusListener> focusListeners = new ArrayList<FocusListener>();
	private List<IHyperlinkListener> iHyperlinkListeners = new ArrayList<IHyperlinkListener>();
	private List<ModifyListener> modifyListeners = new ArrayList<ModifyListener>();
	private List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
	private List<MouseMoveListener> mouseMoveListeners = new ArrayList<MouseMoveListener>();
	/**
	 * Stored as MouseTrackAdapter but attached as MouseTrackListener, which the adapter
	 * implements.
	 */
	private List<MouseTrackAdapter> mouseTrackAdapters = new ArrayList<MouseTrackAdapter>();
	private List<PaintListener> paintListeners = new ArrayList<PaintListener>();
	private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	private List<VerifyListener> verifyListeners = new ArrayList<VerifyListener>();
	
	public AbstractControlBuilder() {
	}
	
	/**
	 * Subclasses create the control under parent here. Whether they call setCommonAttrs or apply
	 * the grid builders is decided in each subclass.
	 */
	public abstract T build(Composite parent);
			
	/**
	 * Returns the base type, so a chain continuing from here sees only this class's methods unless
	 * a subclass overrides them.
	 */
	public AbstractControlBuilder<T> style(Integer style) {
		this.style = style;
		return this;
	}
	
	public AbstractControlBuilder<T> enabled(Boolean enabled) {
		this.enabled= enabled;
		return this;
	}
	
	public AbstractControlBuilder<T> visible(Boolean visible) {
		this.visible = visible;
		return this;
	}
	
	public AbstractControlBuilder<T> background(Color background) {
		this.background= background;
		return this;
	}
	
	public AbstractControlBuilder<T> backgroundImage(Image backgroundImage) {
		this.backgroundImage= backgroundImage;
		return this;
	}
	
	
	public AbstractControlBuilder<T> foreground(Color foreground) {
		this.foreground= foreground;
		return this;
	}

	/**
	 * The layout setters pass their value to gridLayoutBuilder, which describes how the built
	 * control arranges its own children.
	 */
	public AbstractControlBuilder<T> numColumns(int numColumns) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.numColumns(numColumns);
		return this;
	}

	public AbstractControlBuilder<T> marginHeight(int marginHeight) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginHeight(marginHeight);
		return this;
	}
	
	public AbstractControlBuilder<T> marginWidth(int marginWidth) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginWidth(marginWidth);
		return this;
	}
	
	public AbstractControlBuilder<T> marginTop(int marginTop) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginTop(marginTop);
		return this;
	}
	
	public AbstractControlBuilder<T> marginLeft(int marginLeft) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginLeft(marginLeft);
		return this;
	}
	
	public AbstractControlBuilder<T> marginRight(int marginRight) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginRight(marginRight);
		return this;
	}

	public AbstractControlBuilder<T> marginBottom(int marginBottom) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.marginBottom(marginBottom);
		return this;
	}
	
	public AbstractControlBuilder<T> horizontalSpacing(int horizontalSpacing) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.horizontalSpacing(horizontalSpacing);
		return this;
	}

	public AbstractControlBuilder<T> verticalSpacing(int verticalSpacing) {
		this.gridLayoutBuilder = this.gridLayoutBuilder.verticalSpacing(verticalSpacing);
		return this;
	}

	/**
	 * The grid data setters pass their value to gridDataBuilder, which describes where the built
	 * control sits in its parent's grid.
	 */
	public AbstractControlBuilder<T> horizontalAlignment(int horizontalAlignment){
		this.gridDataBuilder = this.gridDataBuilder.horizontalAlignment(horizontalAlignment);
		return this;
	}
	
	public AbstractControlBuilder<T> verticalAlignment(int verticalAlignment){
		this.gridDataBuilder = this.gridDataBuilder.verticalAlignment(verticalAlignment);
		return this;
	}
	
	public AbstractControlBuilder<T> grabExcessHorizontalSpace(boolean grabExcessHorizontalSpace){
		this.gridDataBuilder = this.gridDataBuilder.grabExcessHorizontalSpace(grabExcessHorizontalSpace);
		return this;
	}

	public AbstractControlBuilder<T> grabExcessVerticalSpace(boolean grabExcessVerticalSpace){
		this.gridDataBuilder = this.gridDataBuilder.grabExcessVerticalSpace(grabExcessVerticalSpace);
		return this;
	}
	
	public AbstractControlBuilder<T> horizontalSpan(int horizontalSpan){
		this.gridDataBuilder = this.gridDataBuilder.horizontalSpan(horizontalSpan);
		return this;
	}
	
	public AbstractControlBuilder<T> verticalSpan(int verticalSpan){
		this.gridDataBuilder = this.gridDataBuilder.verticalSpan(verticalSpan);
		return this;
	}
	
	public AbstractControlBuilder<T> horizontalIndent(int horizontalIndent){
		this.gridDataBuilder = this.gridDataBuilder.horizontalIndent(horizontalIndent);
		return this;
	}
	
	public AbstractControlBuilder<T> verticalIndent(int verticalIndent){
		this.gridDataBuilder = this.gridDataBuilder.verticalIndent(verticalIndent);
		return this;
	}
	
	public AbstractControlBuilder<T> heightHint(int heightHint){
		this.gridDataBuilder = this.gridDataBuilder.heightHint(heightHint);
		return this;
	}
	
	public AbstractControlBuilder<T> widthHint(int widthHint){
		this.gridDataBuilder = this.gridDataBuilder.widthHint(widthHint);
		return this;
	}
	
	public AbstractControlBuilder<T> minimumHeight(int minimumHeight){
		this.gridDataBuilder = this.gridDataBuilder.minimumHeight(minimumHeight);
		return this;
	}
	
	public AbstractControlBuilder<T> minimumWidth(int minimumWidth){
		this.gridDataBuilder = this.gridDataBuilder.minimumWidth(minimumWidth);
		return this;
	}

	/**
	 * Each listener overload skips an instance already present, comparing with equals, so
	 * registering the same listener twice attaches it once. A null listener is stored like any
	 * other and reaches SWT only when the control is built.
	 */
	public AbstractControlBuilder<T> listener(IHyperlinkListener listener) {
		if (!this.iHyperlinkListeners.contains(listener)) {
			this.iHyperlinkListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(ModifyListener listener) {
		if (!this.modifyListeners.contains(listener)) {
			this.modifyListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(MouseListener listener) {
		if (!this.mouseListeners.contains(listener)) {
			this.mouseListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(MouseMoveListener listener) {
		if (!this.mouseMoveListeners.contains(listener)) {
			this.mouseMoveListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(SelectionListener listener) {
		if (!this.selectionListeners.contains(listener)) {
			this.selectionListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(PaintListener listener) {
		if (!this.paintListeners.contains(listener)) {
			this.paintListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(VerifyListener listener) {
		if (!this.verifyListeners.contains(listener)) {
			this.verifyListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(FocusListener listener) {
		if (!this.focusListeners.contains(listener)) {
			this.focusListeners.add(listener);
		}
		return this;
	}

	/**
	 * Only MouseTrackAdapter subclasses match this overload; a class that implements
	 * MouseTrackListener directly cannot be registered through the builder.
	 */
	public AbstractControlBuilder<T> listener(MouseTrackAdapter listener) {
		if (!this.mouseTrackAdapters.contains(listener)) {
			this.mouseTrackAdapters.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(DisposeListener listener) {
		if (!this.disposeListeners.contains(listener)) {
			this.disposeListeners.add(listener);
		}
		return this;
	}

	/**
	 * Used by setCommonAttrs, which reads the attributes through these getters on the builder it
	 * is given.
	 */
	public Integer getStyle() {
		return style;
	}

	public Boolean getEnabled() {
		return enabled;
	}
	
	public Boolean getVisible() {
		return visible;
	}
	
	public Color getBackground() {
		return background;
	}
	
	public Image getBackgroundImage() {
		return backgroundImage;
	}
	
	public Color getForeground() {
		return foreground;
	}
	
	/**
	 * Exposes the collected layout and grid data values; nothing in this class applies them to a
	 * control.
	 */
	public GridLayoutBuilder getGridLayoutBuilder() {
		return gridLayoutBuilder;
	}

	public GridDataBuilder getGridDataBuilder() {
		return gridDataBuilder;
	}
	
	/**
	 * Attaches every stored listener each time it runs, so two controls built from one builder
	 * share the same listener instances. Listeners of a kind that the control's type does not
	 * support are skipped without any error.
	 */
	private void addListeners(Control control) {
		for (DisposeListener listener : this.disposeListeners) {
			control.addDisposeListener(listener);
		}

		for (FocusListener listener : this.focusListeners) {
			control.addFocusListener(listener);
		}
		
		for (IHyperlinkListener listener : this.iHyperlinkListeners) {
			if (control instanceof Hyperlink) {
				((Hyperlink)control).addHyperlinkListener(listener);
			}
		}
		
		// Modify listeners reach only Text, Combo and StyledText controls; on a Button, for
		// example, they are dropped.
		for (ModifyListener listener : this.modifyListeners) {
			if (control instanceof Text) {
				((Text)control).addModifyListener(listener);
			} else if (control instanceof Combo) {
				((Combo)control).addModifyListener(listener);
			} else if (control instanceof StyledText) {
				((StyledText)control).addModifyListener(listener);
			}			
		}
		
		for (MouseListener listener : this.mouseListeners) {
			control.addMouseListener(listener);
		}
		
		for (MouseMoveListener listener : this.mouseMoveListeners) {
			control.addMouseMoveListener(listener);
		}
		
		for (MouseTrackListener listener : this.mouseTrackAdapters) {
			control.addMouseTrackListener(listener);
		}
		
		for (PaintListener listener : this.paintListeners) {
			control.addPaintListener(listener);
		}
		
		// Selection listeners reach only Button and Combo controls, which is how the logging
		// page's radio buttons receive theirs.
		for (SelectionListener listener : this.selectionListeners) {
			if (control instanceof Button) {
				((Button)control).addSelectionListener(listener);
			} else if (control instanceof Combo) {
				((Combo)control).addSelectionListener(listener);
			}
		}
		
		for (VerifyListener listener : this.verifyListeners) {
			if (control instanceof Text) {
				((Text)control).addVerifyListener(listener);
			} else if (control instanceof StyledText) {
				((StyledText)control).addVerifyListener(listener);
			} else if (control instanceof Combo) {
				((Combo)control).addVerifyListener(listener);
			}
		}
	}

	
	/**
	 * Colours, image and flags are read from the builder argument, while the listeners come from
	 * this builder's own lists. Passing this as the argument keeps both from one builder.
	 */
	public void setCommonAttrs(Control control, AbstractControlBuilder<?> builder) {
		// Each attribute is applied only when set, so a builder with nothing set leaves the
		// control unchanged apart from its listeners.
		if (builder.getBackground() != null) {
			control.setBackground(builder.getBackground());
		}
		
		if (builder.getBackgroundImage() !=null) {
			control.setBackgroundImage(builder.getBackgroundImage());
		}
		
		if (builder.getEnabled() != null) {
			control.setEnabled(builder.getEnabled());
		}
		
		if (builder.getForeground() != null) {
			control.setForeground(builder.getForeground());
		}
		
		if (builder.getVisible() != null) {
			control.setVisible(builder.getVisible());
		}
		
		// Add the listeners to the control
		addListeners(control);
		
	}
}
