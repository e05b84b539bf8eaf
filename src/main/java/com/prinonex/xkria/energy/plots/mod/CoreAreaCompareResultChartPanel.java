/*
 * Shows core images as a track plotted against measured depth. Each core-sample node that is added
 * becomes a DepthedImageItem in imageItems, is passed to the plot's DepthedImageRenderer, and gets
 * a marker point at x 0.5 in the single "Core Image" series. Image and table annotations come back
 * through a callback registered on the image panel and attach to the item whose ID matches
 * currentImage. getViewLayoutSetings saves the images as JSON, and restoreView rebuilds them. For
 * each saved image, restoreView stages its contents in hdfImageItem before re-adding the node, and
 * addImageToPanel copies them onto the new item. createPopupMenu must build coreDepthMenuItem and
 * assign _popup before the popup setup reads them, and most remaining methods pass straight
 * through to the superclass.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.CallBack;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageRenderer;
import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.energy.plots.util.CoreShiftEventHandler;
import com.prinonex.xkria.generic.common.popups.CoreImageOverlayMenuItem;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONObject;

public class CoreAreaCompareResultChartPanel extends CompareResultChartPanel
		implements MouseListener
{

	private ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<>();

	/**
	 * Items in the order they were added. _getCurrentItem searches this list by ID, and
	 * removeImage removes matches from it.
	 */
	protected ArrayList<DepthedImageItem> imageItems = new ArrayList<>();

	/**
	 * Null until setImagePanel is called. While it is null, registerCallback does nothing.
	 */
	private CoreDepthImagePanel imagePanel;

	/**
	 * Matched case-insensitively against item IDs by _getCurrentItem. The constructor sets it to
	 * an empty string, so callback data is dropped until this value equals some item's ID.
	 */
	protected String currentImage;

	/**
	 * Built by _callback in the constructor, so it already exists when registerCallback hands it
	 * to the image panel.
	 */
	protected CallBack callback;

	/**
	 * One-shot holder of restored image and table contents. The next addImageToPanel call that
	 * adds a core image copies its contents and then sets it back to null.
	 */
	protected DepthedImageItem hdfImageItem;

	/**
	 * Assigned only in createPopupMenu. Until then getPopupMenu, getPopup and the MD/TVD menu-item
	 * getters see null.
	 */
	private PrinonexChartPanelPopupMenu _popup;

	/**
	 * Always this same instance. The popup's remove handler uses it to reach this panel's
	 * containers.
	 */
	private final CoreAreaCompareResultChartPanel _parent;

	/**
	 * Holds one marker point per added image. Its Y values are depths, so the depth axis range
	 * covers every image.
	 */
	private DataSeries series;

	private XYSeriesCollection coreImageDataset;

	protected JSONArray jsonDepthShift;

	/**
	 * Recreated by each createPopupMenu call and null before the first one.
	 * setShiftDepthToRenderer and the shift handler both read its selected state.
	 */
	protected JCheckBoxMenuItem coreDepthMenuItem;

	/**
	 * Set by setMasterPanel. updateDepthAxis and the core shift handler both use it without a null
	 * check, so it must be set before either runs.
	 */
	protected Xkria_Log_Master_Panel masterPanel;

	public CoreAreaCompareResultChartPanel(JFreeChart chart,
			boolean enableSmartRenderer, boolean enableRemovePanel)
	{
		// The superclass constructor runs first. The fields below are not yet set while it runs.
		super(chart, enableSmartRenderer, enableRemovePanel);

		// Needs an active project with an active well and the chart's plot to be an XYPlot,
		// because _initChart dereferences both without checks.
		_initChart(chart);

		currentImage = "";
		_parent = this;
		// The callback is created last. It reads currentImage and imageItems only when invoked,
		// not here.
		_callback();
	}

	private void _initChart(JFreeChart chart)
	{
		// The single series that gives the plot data to range over. Images are drawn by the
		// renderer, not from this series.
		series = new DataSeries("Core Image", false, true);

		// If no "Measured Depth" unit category is registered, the series keeps null Y units.
		UOM measureDepthUOM = null;
		UnitCategory lenghtUnitCategory = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (lenghtUnitCategory != null)
		{
			measureDepthUOM = lenghtUnitCategory.getUom();
			measureDepthUOM.setCategory("Measured Depth");
			measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory
					.getUnitString());
		}

		series.setYunits(measureDepthUOM);

		UOM unitlessUOM = UOMRegistry
				.createUOM("unitless");
		unitlessUOM.setCurrentUnitSymbol("unitless");

		XYPlot plot = (XYPlot) chart.getPlot();

		// Axis formatting is deferred to the Swing event thread with invokeLater. It therefore
		// runs after the current code returns, including after the dataset is set below.
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				_formatDomainAxis(plot);
			}
		});

		// This collection holds only the core-image series and replaces the plot's primary
		// dataset.
		coreImageDataset = new XYSeriesCollection();
		coreImageDataset.addSeries(series);

		plot.setDataset(coreImageDataset);

		PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = manager.getActiveProject();

		PetraBytes_Project_Properties project_Properties = activeProject
				.getProject_Properties();

		project_Properties.getHDFFilePath();
		activeProject.getProject_Properties()
				.getProjectName();

		// The series is tagged with the active well and its active wellbore. Both come from the
		// project as it stands when the panel is built.
		String wellID = activeProject.getActiveWell().getUid();
		String wellboreID = activeProject.getActiveWellbore(wellID);

		series.setWellID(wellID);
		series.setWellboreID(wellboreID);
	}

	@SuppressWarnings("serial")
	private void _setCoreShiftMenu()
	{
		coreDepthMenuItem = new JCheckBoxMenuItem("Shift to Log Depth");
		coreDepthMenuItem.setSelected(false);

		coreDepthMenuItem.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				_invokeCoreShiftHandler();
			}
		});

	}

	private void _invokeCoreShiftHandler()
	{
		// Swing has already flipped the checkbox when this runs, so isSelected gives the new
		// state. That state decides which way the handler shifts the master panel's depths.
		CoreShiftEventHandler coreShiftEventHandler = new CoreShiftEventHandler(
				masterPanel, coreDepthMenuItem.isSelected());

		coreShiftEventHandler.updateShiftDepth();


	}

	/**
	 * Copies the checkbox state to the renderer. The cast requires the plot's renderer to be a
	 * DepthedImageRenderer, and coreDepthMenuItem must already exist.
	 */
	public void setShiftDepthToRenderer()
	{
		JFreeChart chart = getChart();
		XYPlot plot = (XYPlot) chart.getPlot();
		XYItemRenderer renderer = plot.getRenderer();
		DepthedImageRenderer depthedImageRenderer = (DepthedImageRenderer) renderer;

		if (coreDepthMenuItem.isSelected())
		{
			depthedImageRenderer.setShiftDepth(true);
		}
		else
		{
			depthedImageRenderer.setShiftDepth(false);
		}

	}

	private void _callback()
	{
		// The object passed in is cast to JSONObject. Any object with a "TableContent" key is
		// stored as table content, and everything else as image content. Nothing happens when no
		// item matches currentImage.
		callback = new CallBack()
		{

			@Override
			public void callBack(Object o)
			{
				JSONObject jsonObject = (JSONObject) o;
				DepthedImageItem currentItem = _getCurrentItem();
				if (currentItem != null)
				{
					if (jsonObject.has("TableContent"))
					{
						currentItem.setTableContent(jsonObject);
					}
					else
					{
						currentItem.setImageContent(jsonObject);
					}
				}

			}
		};
	}

	private void _setPopupMenu()
	{
		// getPopupMenu returns _popup, so this only works once createPopupMenu has assigned it.
		JPopupMenu popupMenu = getPopupMenu();
		if (popupMenu instanceof PrinonexChartPanelPopupMenu)
		{

			PrinonexChartPanelPopupMenu prinonexPopup = (PrinonexChartPanelPopupMenu) popupMenu;

			CoreImageOverlayMenuItem imageOverlayMenuItem = new CoreImageOverlayMenuItem(
					this);

			// Existing overlay entries are hidden, not removed, so the core image overlay item
			// becomes the only visible one. Nothing here runs unless the popup is a
			// PrinonexChartPanelPopupMenu.
			int itemCount = prinonexPopup.getOverlayMainMenu().getItemCount();
			for (int i = 0; i < itemCount; i++)
			{
				prinonexPopup.getOverlayMainMenu().getItem(i).setVisible(false);
			}
			prinonexPopup.getOverlayMainMenu().add(imageOverlayMenuItem);
			prinonexPopup.setShowDataVisible(false);
			prinonexPopup.setAddNewTrackVisible(false);
			prinonexPopup.getFormationOverlaySettings().setVisible(false);
			// Adds the shift checkbox, which is why _setCoreShiftMenu must run before this method.
			prinonexPopup.add(coreDepthMenuItem);

			prinonexPopup.setDepthDataVisible(false);

		}
	}

	/**
	 * Returns without adding anything when there is no active project or active well. Otherwise it
	 * passes on the project's HDF file path.
	 */
	public void addCoreImage(PBIdentifiableCoreImageNode node)
	{
		PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = manager.getActiveProject();

		if (activeProject == null || activeProject.getActiveWell() == null)
			return;

		String hdfFilePath = activeProject.getProject_Properties()
				.getHDFFilePath();
		validateAddImageToPanel(node, hdfFilePath);
	}

	/**
	 * Hook for subclasses to check a node before it is added. Here it adds the node
	 * unconditionally.
	 */
	protected void validateAddImageToPanel(PBIdentifiableCoreImageNode node,
			String hdfFilePath)
	{
		addImageToPanel(node, hdfFilePath);
	}

	protected void addImageToPanel(PBIdentifiableCoreImageNode node,
			String hdfFilePath)
	{

		PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = manager.getActiveProject();

		String wellID = activeProject.getActiveWell().getUid();
		activeProject.getActiveWellbore(wellID);

		// Always true for a non-null node of the declared type, so only a null node is skipped
		// here.
		if (node instanceof PBIdentifiableCoreImageNode)
		{

			PBIdentifiableCoreImageNode pbNode = (PBIdentifiableCoreImageNode) node;
			BufferedImage image = null;

			boolean imageExists = true;

			// imageExists is never changed, so isCoreImage alone decides whether the node is
			// added.
			if (pbNode.isCoreImage() && imageExists)
			{
				double depth = pbNode.getImageDepth();

				// Every item gets the same fixed height of 100 from here, whatever the image
				// depth.
				double height = 100d;

				DepthedImageItem item = new DepthedImageItem(depth, height);

				item.setNode(pbNode);
				item.setImageID(pbNode.getId());

				// Carries over contents staged by restoreView. For a normal add from the UI
				// hdfImageItem is null and the item starts with no content.
				if (hdfImageItem != null)
				{
					item.setTableContent(hdfImageItem.getTableContent());
					item.setImageContent(hdfImageItem.getImageContent());
				}

				imageItems.add(item);
				JFreeChart chart = getChart();
				XYPlot plot = (XYPlot) chart.getPlot();

				XYItemRenderer renderer = plot.getRenderer();
				// With any other renderer the item is still kept in imageItems but is not handed
				// to the plot.
				if (renderer instanceof DepthedImageRenderer)
				{

					DepthedImageRenderer depthedImageRenderer = (DepthedImageRenderer) renderer;

					depthedImageRenderer.addImageItem(item);
				}

				// x 0.5 puts the marker in the middle of the 0 to 1 domain set by
				// _formatDomainAxis. y is the image depth, so the depth axis stretches to include
				// it.
				series.add(0.5, depth);
				updateUI();
				// Cleared only on this path. When the node is not a core image, staged contents
				// stay in place for the next image that is added.
				hdfImageItem = null;
			}
		}
	}

	private void _formatDomainAxis(XYPlot plot)
	{
		// Fixes the domain to 0 to 1 and paints tick labels in the panel background colour, so the
		// unused x axis shows only its label.
		plot.getDomainAxis().setRange(0, 1);
		plot.getDomainAxis().setTickLabelPaint(getBackground());
		plot.getDomainAxis().setTickMarksVisible(false);
		plot.getDomainAxis().setLabel("Core Images");
	}

	/**
	 * Produces {"currentItem": ..., "images": [...]}, one object per item in list order. "path"
	 * joins the HDF path and ID with a slash; for example "/core" and "img7" give "/core/img7",
	 * which restoreView splits at the last slash.
	 */
	public String getViewLayoutSetings()
	{
		String viewProperties = "";

		JSONObject jsonObject = new JSONObject();

		JSONArray contents = new JSONArray();

		jsonObject.put("currentItem", currentImage);

		for (DepthedImageItem item : imageItems)
		{

			JSONObject jsonImage = new JSONObject();

			PBIdentifiableCoreImageNode node = item.getNode();

			jsonImage.put("path", node.getHdfPath() + "/" + node.getId());

			jsonImage.put("depth", node.getImageDepth());

			jsonImage.put("name", node.getFileName());

			jsonImage.put("uom", node.getUom());

			JSONObject imageContent = item.getImageContent();

			// The stored JSON already holds the value under the same key, so this copies that
			// inner value rather than nesting the whole object.
			if (imageContent != null && imageContent.has("ImageContent"))
			{
				jsonImage.put("ImageContent", imageContent.get("ImageContent"));
			}

			JSONObject tableContent = item.getTableContent();

			if (tableContent != null && tableContent.has("TableContent"))
			{
				jsonImage.put("TableContent", tableContent.get("TableContent"));
			}

			contents.put(jsonImage);
		}

		jsonObject.put("images", contents);

		viewProperties = jsonObject.toString();

		return viewProperties;
	}

	/**
	 * Reads the JSON saved by getViewLayoutSetings from the "ViewLayout" entry of the settings
	 * map. Each image is rebuilt as a node and re-added through addCoreImage.
	 */
	public void restoreView(XKria_ChartPanel_Settings settings)
	{
		HashMap<String, String> paths = settings.getInputLogsPath();

		JSONObject viewSettings = new JSONObject(paths.get("ViewLayout"));
		JSONArray images = viewSettings.getJSONArray("images");

		for (int i = 0; i < images.length(); i++)
		{
			JSONObject image = images.getJSONObject(i);

			String data = image.get("path").toString();

			String name = image.get("name").toString();

			String uom = null;

			if (image.has("uom"))
			{
				uom = image.get("uom").toString();
			}

			// Parsed as a float but stored later through an int cast, so a fraction is truncated:
			// 1234.7 is restored as 1234.
			float depth = Float.parseFloat(image.get("depth").toString());

			PBIdentifiableCoreImageNode imageNode = new PBIdentifiableCoreImageNode(
					name);

			// The path must contain a slash. Without one, lastIndex is -1 and substring throws.
			int lastIndex = data.lastIndexOf("/");
			String hdfPath = data.substring(0, lastIndex);

			String id = data.substring(lastIndex + 1, data.length());

			JSONObject imageContent = new JSONObject();

			if (image.has("ImageContent"))
			{
				imageContent.put("ImageContent", image.get("ImageContent"));
			}

			JSONObject tableContent = new JSONObject();

			if (image.has("TableContent"))
			{
				tableContent.put("TableContent", image.get("TableContent"));
			}

			imageNode.setHdfPath(hdfPath);

			imageNode.setId(id);

			imageNode.setImageDepth((int) depth);

			imageNode.setIsCoreImage(true);

			imageNode.setUom(uom);

			// The NaN depth and height are placeholders, because only this item's ID and contents
			// are read when the node is added.
			hdfImageItem = new DepthedImageItem(Double.NaN, Double.NaN);

			hdfImageItem.setImageID(id);

			if (imageContent != null)
			{
				hdfImageItem.setImageContent(imageContent);
			}

			if (tableContent != null)
			{
				hdfImageItem.setTableContent(tableContent);
			}

			// Consumes hdfImageItem if a core image gets added. If addCoreImage returns early, the
			// staged item stays until the next loop pass replaces it.
			addCoreImage(imageNode);
		}
	}

	/**
	 * Adds each node in the list and collects the rejected ones for two warning dialogs. A "Core
	 * Samples" node with depth 0 or NaN goes into msg, and any other non-empty type goes into
	 * msg1. Nodes with an empty type are added without checks. For [A core depth 0, B core depth
	 * 500], A is skipped with msg "\nA", then at the last index the depth warning shows and B is
	 * added. An empty list does nothing.
	 */
	public void getIdentifiableNode(
			ArrayList<PBIdentifiableCoreImageNode> imageNodes)
	{
		String msg = "";
		String msg1 = "";
		PBIdentifiableCoreImageNode selectedNode;
		int size = imageNodes.size();
		if (size != 0)
		{
			for (int i = 0; i < size; i++)
			{
				selectedNode = imageNodes.get(i);
				// Reset for each node, so one rejected node does not block later ones.
				boolean depthDefined = true;
				if (selectedNode.getType().equalsIgnoreCase("Core Samples"))
				{

					if (selectedNode.getImageDepth() == 0 || Double.isNaN(selectedNode.getImageDepth()))
					{
						msg = msg + "\n" + selectedNode.getFileName();
						// A rejected node that is not last skips both dialogs and the add. The
						// last rejected node instead falls through with depthDefined false, so the
						// dialogs still get their one chance to show.
						if (i != imageNodes.size() - 1)
							continue;
						depthDefined = false;
					}

				}
				else if (!selectedNode.getType().equalsIgnoreCase("") && !selectedNode.getType().equalsIgnoreCase(
						"Core Samples"))
				{
					msg1 = msg1 + "\n" + selectedNode.getFileName();
					if (i != imageNodes.size() - 1)
						continue;
					depthDefined = false;
				}
				// The dialogs are shown only while handling the last index, which collects every
				// rejected name first.
				if (!msg.equalsIgnoreCase("") && i == imageNodes.size() - 1)
				{
					JOptionPane.showMessageDialog(
							this,
							"Image "
									+ msg
									+ "\n"
									+ " will not be overlaid since the Depth information is not defined.",
							"Invalid Depth Information",
							JOptionPane.WARNING_MESSAGE);
				}
				if (!msg1.equalsIgnoreCase("") && i == imageNodes.size() - 1)
				{
					JOptionPane.showMessageDialog(
							null,
							"Overlay Core Samples only!"
									+ msg1
									+ "\n"
									+ "cannot be overlaid.", "Error",
							JOptionPane.WARNING_MESSAGE);
					// The rejected types are reported once the last index is reached. Valid nodes
					// are still added, and updateDepthAxis below is still called.
				}
				if (depthDefined)
				{
					addCoreImage(selectedNode);
				}
			}
			// Called once after the loop, not once per image. It needs masterPanel to be set.
			updateDepthAxis();
		}
	}

	/**
	 * Matches item IDs against imageID with a leading slash, ignoring case. Stepping i back after
	 * a removal keeps the next item from being skipped.
	 */
	public void removeImage(String imageID)
	{
		for (int i = 0; i < imageItems.size(); i++)
		{
			if (imageItems.get(i).getImageID().equalsIgnoreCase(
					"/" + imageID))
			{
				imageItems.remove(i);
				i--;
			}
		}
	}

	public void updateDepthAxis()
	{
		// The master panel recomputes the shared depth range, presumably from every track
		// including this series.
		masterPanel.updateDepthRange();
	}

	public void setImagePanel(CoreDepthImagePanel imagePanel)
	{
		this.imagePanel = imagePanel;
	}

	protected void registerCallback()
	{
		if (imagePanel != null)
		{
			imagePanel.registerCallback(callback);
		}
	}

	/**
	 * Re-registers the callback on every call before returning the panel. It returns null if
	 * setImagePanel has not been called.
	 */
	protected MultiImagePanel2 getImagePanel()
	{
		registerCallback();
		return imagePanel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);


	}

	/**
	 * Returns the first case-insensitive ID match, or null when none matches.
	 */
	private DepthedImageItem _getCurrentItem()
	{
		for (DepthedImageItem item : imageItems)
		{
			if (item.getImageID().equalsIgnoreCase(currentImage))
			{
				return item;
			}
		}

		return null;
	}

	@SuppressWarnings("serial")
	protected JPopupMenu createPopupMenu(boolean properties, boolean copy,
			boolean save, boolean print, boolean zoom)
	{
		// Anonymous popup subclass. It overrides track removal and depth scaling to act on this
		// panel.
		_popup = new PrinonexChartPanelPopupMenu(this)
		{
			protected void _removeMenuItemHandler()
			{
				String message = "Are you sure you want to remove this Track ? ";

				// After a Yes, this panel's parent is removed from its grandparent, along with the
				// image panel's parent when one is set. This depends on the panel being nested two
				// containers deep.
				int input = JOptionPane.showConfirmDialog(this, message,
						"Remove Track", JOptionPane.YES_NO_OPTION);
				if (input == JOptionPane.YES_OPTION)
				{
					Container container = CoreAreaCompareResultChartPanel.this._parent.getParent().getParent();
					container.remove(CoreAreaCompareResultChartPanel.this._parent.getParent());
					// getImagePanel also re-registers the callback as a side effect of this check.
					if (CoreAreaCompareResultChartPanel.this.getImagePanel() != null)
					{
						container.remove(CoreAreaCompareResultChartPanel.this.getImagePanel().getParent());
					}
					// Only a JPanel container is refreshed with updateUI after the removal.
					if (container instanceof JPanel)
					{
						JPanel cp = (JPanel) container;
						cp.updateUI();
					}
				}

			}

			@Override
			protected void depthScaleMenuAction(String scale)
			{

				// Sends scale changes to this panel's own handler, which passes them on to the
				// superclass.
				CoreAreaCompareResultChartPanel.this.depthScaleMenuActionPer(scale);
			}
		};

		// Order matters: _popup is assigned above, the checkbox is created here, and then
		// _setPopupMenu reads both.
		_setCoreShiftMenu();
		_setPopupMenu();
		return _popup;
	}

	@Override
	public JPopupMenu getPopupMenu()
	{
		return _popup;
	}

	@Override
	public PrinonexChartPanelPopupMenu getPopup()
	{
		return _popup;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/**
	 * Empty, so drawing through this method paints nothing for this track.
	 */
	protected void colorShape(Graphics g)
	{

	}

	public void setMasterPanel(Xkria_Log_Master_Panel masterPanel)
	{
		this.masterPanel = masterPanel;
	}

	public JCheckBoxMenuItem getCoreDepthMenuItem()
	{
		return coreDepthMenuItem;
	}

	/**
	 * From here on, each method calls the superclass method of the same name with the same
	 * arguments and returns its result unchanged.
	 */
	public String getDepthUnit()
	{
		return super.getDepthUnit();
	}

	public double getMD(double tvd, String TVDunit, String MDunit)
	{
		return super.getMD(tvd, TVDunit, MDunit);
	}

	public double getTVD(double md, String MDunit, String TVDunit)
	{
		return super.getTVD(md, MDunit, TVDunit);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
	}

	public int getPaintCount()
	{
		return super.getPaintCount();
	}

	public String getComponentType()
	{
		return super.getComponentType();
	}

	public void setPaintCount(int paintCount)
	{
		super.setPaintCount(paintCount);
	}

	public void setLithlogyOverlayed(boolean lithlogyOverlayed)
	{
		super.setLithlogyOverlayed(lithlogyOverlayed);
	}

	public void setFormationOverlayed(boolean formationOverlayed)
	{
		super.setFormationOverlayed(formationOverlayed);
	}

	public void setFormationAnnotationVisible(boolean formationAnnotationVisible)
	{
		super.setFormationAnnotationVisible(formationAnnotationVisible);
	}

	public boolean isLithlogyOverlayed()
	{
		return super.isLithlogyOverlayed();
	}

	public boolean isFormationOverlayed()
	{
		return super.isFormationOverlayed();
	}

	public boolean isFormationAnnotationVisible()
	{
		return super.isFormationAnnotationVisible();
	}

	public void overlayLithlogy(boolean overlay)
	{
		super.overlayLithlogy(overlay);
	}

	public void overlayFormation(boolean overlay)
	{
		super.overlayFormation(overlay);
	}

	public boolean isFormationLineVisible()
	{
		return super.isFormationLineVisible();
	}

	public void setFormationLineVisible(boolean visible)
	{
		super.setFormationLineVisible(visible);
	}

	public boolean isFillFormation()
	{
		return super.isFillFormation();
	}

	public void setFillFormations(boolean fill)
	{
		super.setFillFormations(fill);
	}

	public void setAnnotationVisible(boolean visible)
	{
		super.setAnnotationVisible(visible);
	}

	public boolean isAnnotationsVisible()
	{
		return super.isAnnotationsVisible();
	}

	public ChartPanel getChartPanel()
	{
		return super.getChartPanel();
	}

	public void setDataFilterEncapsulator(DataFilterEncapsulator encapsulator)
	{
		super.setDataFilterEncapsulator(encapsulator);
	}

	public DataFilterEncapsulator getDataFilterEncapsulator()
	{
		return super.getDataFilterEncapsulator();
	}

	public void updateOverlaySeries()
	{
		super.updateOverlaySeries();
	}

	public void editAnnotationHandler()
	{
		super.editAnnotationHandler();
	}

	public void convertDomainAxisAction(boolean isSelected)
	{
		super.convertDomainAxisAction(isSelected);
	}

	public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap)
	{
		super.setGradientStatusMap(gradientStatusMap);
	}

	public HashMap<String, Boolean> getGradientStatusMap()
	{
		return super.getGradientStatusMap();
	}

	public String getWellBoreName()
	{
		return super.getWellBoreName();
	}

	public String getWellName()
	{
		return super.getWellName();
	}

	public void updateDepthLabel()
	{
		super.updateDepthLabel();
	}

	public Integer getDatum()
	{
		return super.getDatum();
	}

	public Integer getMode()
	{
		return super.getMode();
	}

	public void updateRange(Range range)
	{
		super.updateRange(range);
	}

	/**
	 * Mouse release and exit handling is left entirely to the superclass.
	 */
	public void mouseReleased(MouseEvent e)
	{
		super.mouseReleased(e);
	}

	protected void processMouseMotionEvent(MouseEvent e)
	{
		super.processMouseMotionEvent(e);
	}

	public void mouseExited(MouseEvent e)
	{
		super.mouseExited(e);
	}

	protected void addNewTrackHandler(String trackType)
	{
		super.addNewTrackHandler(trackType);
	}

	protected void addOverlayHandler()
	{
		super.addOverlayHandler();
	}

	protected void addOverlayFormationHandler(boolean overlay)
	{
		super.addOverlayFormationHandler(overlay);
	}

	protected void addOverlayLithlogyHandler(boolean overlay)
	{
		super.addOverlayLithlogyHandler(overlay);
	}

	protected void fillLithologyActionPerform(boolean fill)
	{
		super.fillLithologyActionPerform(fill);
	}

	protected void adjustNeighbourChartPanelDepthRange()
	{
		super.adjustNeighbourChartPanelDepthRange();
	}

	public void updateDisplayForUnits(int datasetIndex, int seriesIndex,
			String currentXunit, String currentYunit, boolean convertX,
			boolean convertY)
	{
		super.updateDisplayForUnits(datasetIndex, seriesIndex, currentXunit,
				currentYunit, convertX, convertY);
	}

	/**
	 * Reached from the popup's depthScaleMenuAction. It applies the chosen scale through the
	 * superclass.
	 */
	protected void depthScaleMenuActionPer(String scale)
	{
		super.depthScaleMenuActionPer(scale);
	}

	protected void updateDefaultSetting()
	{
		super.updateDefaultSetting();
	}

	protected void handledMasterPanelSettingsExt()
	{
		super.handledMasterPanelSettingsExt();
	}

	public void updateRendererMode(String mode)
	{
		super.updateRendererMode(mode);
	}

	public void setMode(int mode)
	{
		super.setMode(mode);
	}

	protected void updateDatumSetting(int datum)
	{
		super.updateDatumSetting(datum);
	}

	public void updateDatumMode(int datum)
	{
		super.updateDatumMode(datum);
	}

	public void setDatum(int datum)
	{
		super.setDatum(datum);
	}

	/**
	 * Depth panel creation and data clearing are done by the superclass. This class's imageItems
	 * list is not changed here.
	 */
	public void addDepthPanel()
	{
		super.addDepthPanel();
	}

	public void clearData()
	{
		super.clearData();
	}

	protected void handledDepthDataMenuAction(int datum)
	{
		super.handledDepthDataMenuAction(datum);
	}

	public void setWellBore(String wellBore)
	{
		super.setWellBore(wellBore);
	}

	public String getWellBore()
	{
		return super.getWellBore();
	}

	public void updateChartPanelDisplay()
	{
		super.updateChartPanelDisplay();
	}

	public void setId(String uid)
	{
		super.setId(uid);
	}

	public String getId()
	{
		return super.getId();
	}

	public List<WellSurveyPoint> getSurveyPoints()
	{
		return super.getSurveyPoints();
	}

	public WellPathEncapsulator getWellPathEncapsulator(String WB_ID)
	{
		return super.getWellPathEncapsulator(WB_ID);
	}

	public List<WellSurveyPoint> getSurveyPoints(String wellBoreID)
	{
		return super.getSurveyPoints(wellBoreID);
	}

	public void setWellUid(String wellUid)
	{
		super.setWellUid(wellUid);
	}

	public String getWellUid()
	{
		return super.getWellUid();
	}

	public void setType(String type)
	{
		super.setType(type);
	}

	public String getType()
	{
		return super.getType();
	}

	public void putLogProperties(PB_LogDiscriptor logDiscriptor)
	{
		super.putLogProperties(logDiscriptor);
	}

	public void putLogProperties(String projectName, String wellID,
			String wellboreID, String logid, boolean isOverlayed)
	{
		super.putLogProperties(projectName, wellID, wellboreID, logid,
				isOverlayed);
	}

	public void putLogProperties(String projectName, String wellID,
			String wellboreID, String logid)
	{
		super.putLogProperties(projectName, wellID, wellboreID, logid);
	}

	/**
	 * Overload taking trace and page details. Every overload forwards its arguments unchanged.
	 */
	public void putLogProperties(String projectName, String wellID,
			String wellBoreID, String dataID, String traceID,
			String dataType, String traceType, int pageIndex)
	{
		super.putLogProperties(projectName, wellID, wellBoreID, dataID,
				traceID, dataType, traceType, pageIndex);
	}

	public void setLogProperties(List<PB_LogDiscriptor> logProperties)
	{
		super.setLogProperties(logProperties);
	}

	public void removeLogProperty(String wellID, String wellboreID,
			String logID)
	{
		super.removeLogProperty(wellID, wellboreID, logID);
	}

	public List<PB_LogDiscriptor> getLogProperties()
	{
		return super.getLogProperties();
	}

	public void putInputID(String ID)
	{
		super.putInputID(ID);
	}

	public void setInputIDs(List<String> inputIDs)
	{
		super.setInputIDs(inputIDs);
	}

	public List<String> getInputIDs()
	{
		return super.getInputIDs();
	}

	public void setClassName(String className)
	{
		super.setClassName(className);
	}

	public String getClassName()
	{
		return super.getClassName();
	}

	public boolean isTvdMode()
	{
		return super.isTvdMode();
	}

	public void putLogPath(String log_id, String filePath)
	{
		super.putLogPath(log_id, filePath);
	}

	public void setAnnotationMode(boolean annotationMode)
	{
		super.setAnnotationMode(annotationMode);
	}

	public boolean isAnnotationMode()
	{
		return super.isAnnotationMode();
	}

	public void setPointY(double pointY)
	{
		super.setPointY(pointY);
	}

	public double getPointY()
	{
		return super.getPointY();
	}

	public void setLogPaths(HashMap<String, String> logPaths)
	{
		super.setLogPaths(logPaths);
	}

	public HashMap<String, String> getLogPaths()
	{
		return super.getLogPaths();
	}

	public void setEncapsulator(DataFilterEncapsulator encapsulator)
	{
		super.setEncapsulator(encapsulator);
	}

	public DataFilterEncapsulator getEncapsulator()
	{
		return super.getEncapsulator();
	}

	public void setWellDesign(boolean wellDesign)
	{
		super.setWellDesign(wellDesign);
	}

	public boolean isWellDesign()
	{
		return super.isWellDesign();
	}

	public double getMaxLogRange()
	{
		return super.getMaxLogRange();
	}

	public double getMinLogRange()
	{
		return super.getMinLogRange();
	}

	public void setLogRanges(double min, double max)
	{
		super.setLogRanges(min, max);
	}

	public void setCustomTrackDetails(CustomTrackDetails trackDetails)
	{
		super.setCustomTrackDetails(trackDetails);
	}

	public CustomTrackDetails getCustomTrackDetails()
	{
		return super.getCustomTrackDetails();
	}

	/**
	 * Reads from _popup, so createPopupMenu must have run first or this call fails on null. The
	 * same holds for getTvdMenuItem below.
	 */
	public JRadioButtonMenuItem getMdMenuItem()
	{
		return _popup.getMdMenuItem();
	}

	public JRadioButtonMenuItem getTvdMenuItem()
	{
		return _popup.getTvdMenuItem();
	}
}
