/*
 * Handles drag-and-drop of tree nodes onto one chart or image panel, sending each dropped node to
 * an overlay action chosen by the node's type and the panel's runtime type. The constructor builds
 * a data flavor for a node array passed within the same JVM. drop reads the nodes in that flavor
 * and works out the reference well and wellbore. It then walks the nodes once, asking for
 * confirmation when data comes from another well or wellbore. Image and info nodes are placed on
 * the panel during the walk, while log nodes are read from the project's HDF file as series,
 * collected, and overlaid together after the walk. The project's file-open flag is forced on
 * during the drop and put back in the finally block.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.NotDatabrowserDraggableInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.scanner.util.PB_Scanner_Utility;
import com.prinonex.petrabytes.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.petrabytes.ui.util.PBCheckboxLogNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableInfoNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.energy.plots.ui.panels.PlugDepthImagePanel;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Serves a single panel for its whole life, and that panel's runtime type, tested again and again
 * in drop, decides which branch handles the nodes.
 */
public class ChartPanelDropTarget extends DropTarget
{

	/**
	 * Matches only a DefaultMutableTreeNode array transferred inside the same JVM; it stays null
	 * if the class lookup in the constructor fails.
	 */
	private DataFlavor nodesFlavor;
	/**
	 * Assigned only in the constructor; every instanceof test in drop is made against this panel.
	 */
	private JPanel target;

	public ChartPanelDropTarget(JPanel cp)
	{
		target = cp;
		// Builds the MIME type from the JVM-local type plus the array class name
		// "[Ljavax.swing.tree.DefaultMutableTreeNode;", which is quoted because it contains
		// brackets and a semicolon.
		String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + javax.swing.tree.DefaultMutableTreeNode[].class.getName() + "\"";
		try
		{
			nodesFlavor = new DataFlavor(mimeType);
		}
		catch (ClassNotFoundException ex)
		{
			// The failure is only printed, so the object is still built, with nodesFlavor left
			// null.
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * True only when the panel's popup is a PrinonexChartPanelPopupMenu with its overlay menu
	 * visible; any other popup gives false.
	 */
	private boolean isOverlayEnabled(ChartPanel cp)
	{
		JPopupMenu popupMenu = cp.getPopupMenu();
		boolean overlayEnabled = false;
		if (popupMenu instanceof PrinonexChartPanelPopupMenu)
		{
			PrinonexChartPanelPopupMenu prinonexPopup = (PrinonexChartPanelPopupMenu) popupMenu;
			overlayEnabled = prinonexPopup.isOverlayMenuVisible();
		}
		return overlayEnabled;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent dtde) {
		// Stays true unless the flavor is unsupported or reading throws IOException, so user
		// cancellations and early returns still report a completed drop.
		boolean dropOk = true;
		// Remembered so that finally can restore the original file-open flag; it stays null if the
		// drop ends before the project is read, and then nothing is restored.
		PetraBytes_Project fileOpenProject = null;
		boolean fileOpen = false;
		dtde.acceptDrop(dtde.getDropAction());
		try {
			// msg collects names that cannot be overlaid, and log series are kept only while it is
			// empty; invalidDepth collects image names whose depth is undefined.
			String msg = "";
			String invalidDepth = "";
			Object transferData = dtde.getTransferable().getTransferData(nodesFlavor);
			if (transferData instanceof DefaultMutableTreeNode[]) {
				DefaultMutableTreeNode nodes[] = (DefaultMutableTreeNode[]) transferData;
				PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

				// These stay empty unless the target is a CompareResultChartPanel; a value of
				// "project_view" in either one switches the drop to project view.
				String chart_wellid = "";
				String chart_wellbore_id = "";

				if(target instanceof CompareResultChartPanel) {
					CompareResultChartPanel chartPanel = (CompareResultChartPanel) target;
					chart_wellid = chartPanel.getWellUid();
					chart_wellbore_id = chartPanel.getWellBore();
				}
				// Outside project view, the drop ends with no message when there is no active
				// project or active well; the inner if has no braces, so both conditions guard the
				// return.
				if (!chart_wellid.equalsIgnoreCase("project_view") && (!chart_wellbore_id.equalsIgnoreCase("project_view")))
				if(activeProject == null || activeProject.getActiveWell() == null)
					return;

				// With a ChartPanel target whose overlay menu is hidden, the name of every
				// non-image node goes into msg, which keeps all log series out of seriesList
				// unless an info node later clears msg.
				for (DefaultMutableTreeNode node : nodes) {
					if (!(node instanceof PBIdentifiableCoreImageNode)) {
						if (target instanceof ChartPanel) {
							ChartPanel chartPanel = (ChartPanel) target;
							if (!isOverlayEnabled(chartPanel)) {
								msg = msg + "\n" + node.toString() + " Log";
							}
						}
					}
				}

				String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
				PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
				String wellID = null;
				String activeWellbore = null;
				String activeWellName = null;
				String activeWellboreName = null;
				String projectName = activeProject.getProject_Properties().getProjectName();
				// Outside project view, the active well and wellbore become the reference. In
				// project view all four values become "project view", so dropped logs are compared
				// against that text.
				if (!chart_wellid.equalsIgnoreCase("project_view") && (!chart_wellbore_id.equalsIgnoreCase("project_view")))
				{
					wellID = activeProject.getActiveWell().getUid();
					activeWellbore = activeProject.getActiveWellbore(wellID);
					activeWellName = activeProject.getActiveWell().getName();
					activeWellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, activeWellbore);
				}
				else
				{
					wellID = "project view";
					activeWellbore = "project view";
					activeWellName = "project view";
					activeWellboreName = "project view";
				}
				PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
				PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
				ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
				ArrayList<PBIdentifiableCoreImageNode> nodeList = new ArrayList<PBIdentifiableCoreImageNode>();
				ArrayList<XYSeries> histogramData = new ArrayList<XYSeries>();
				MultiImagePanel2 multiImagePanel2 = null;
				MultiHistogramPanel multiHistogramChartPanel = null;
				// The original open flag is put back when the drop ends.
				fileOpen = activeProject.isFileOpen();
				// Captured before the node loop, so every later return, including a declined
				// dialog, still has its flag restored in finally.
				fileOpenProject = activeProject;
				if (!fileOpen) {
					activeProject.setFileOpen(true);
				}
				// prompt turns false after the first accepted log question, so log nodes raise at
				// most one well or wellbore question per drop; firstAlert and secondAlert allow
				// one image question each for another well and another wellbore.
				boolean prompt = true;
				boolean firstAlert = false;
				boolean secondAlert = false;
				for (int j = 0; j < nodes.length; j++) {
					// log nodes are handled in the else branch below
					if (!(nodes[j] instanceof PBCheckboxCalculatedLog) && !(nodes[j] instanceof PBCheckboxLogNode)) {
						// An image node is used only if its file extension matches, ignoring case,
						// one of the comma-separated CORE_SAMPLES_EXTENSIONS; an empty property
						// skips every image node.
						if (nodes[j] instanceof PBIdentifiableCoreImageNode) {
							PBIdentifiableCoreImageNode selectedNode = (PBIdentifiableCoreImageNode) nodes[j];
							String extensions = PB_Scanner_Utility.getProperties("CORE_SAMPLES_EXTENSIONS");

							String[] fileExtensions;
							if (extensions.length() > 0) {
								fileExtensions = extensions.split(",");
								for (int k = 0; k < fileExtensions.length; k++) {
									if (selectedNode.getFileExtension().equalsIgnoreCase(fileExtensions[k])) {
										String wellUid = selectedNode.getWellID();
										String wellboreID = selectedNode.getWellboreID();
										// An image with no well or wellbore id is skipped for this
										// extension, and the extension loop carries on.
										if (wellUid == null || wellboreID == null) {
											continue;
										}
										PB_Well_IO_Manager wellManager = PB_Well_IO_Manager.getInstance(hdfFilePath);
										ObjWell objWell = wellManager.getObjWell(projectName, wellUid);
										String wellName = objWell.getName();
										String wellBoreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, activeProject.getHdfFile(), wellboreID);
										// Compares names, not ids, against the active well; in
										// project view activeWellName holds "project view".
										if (!wellName.equalsIgnoreCase(activeWellName) && !firstAlert) {
											int showConfirmDialog = JOptionPane.showConfirmDialog(null, "You are importing data from another well.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
											// Any answer other than Yes, including closing the
											// dialog, ends the whole drop; images already added to
											// panels stay, but no collected series are overlaid.
											if (showConfirmDialog != JOptionPane.OK_OPTION) {
												return;
											}
											firstAlert = true;
										}
										if (!wellBoreName.equalsIgnoreCase(activeWellboreName) && !secondAlert) {
											int showConfirmDialog = JOptionPane.showConfirmDialog(null, "You are importing data from another wellbore.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
											if (showConfirmDialog != JOptionPane.OK_OPTION) {
												return;
											}
											secondAlert = true;
										}
										// A rejected node that is not the last one breaks the
										// extension loop and is skipped. When the last node is
										// reached, the collected rejections are reported and the
										// drop ends before that node is added. Example: with [A of
										// type Core Samples, B of type Thin Sections], A is
										// skipped, B sees a non-empty msg, the error is shown, and
										// B is not added.
										if (target instanceof PlugDepthCompareResultChartPanel) {
											PlugDepthCompareResultChartPanel plugDepthCompareResultChartPanel = (PlugDepthCompareResultChartPanel) target;
											if (!selectedNode.getType().equalsIgnoreCase("")) {
												if (!selectedNode.getType().equalsIgnoreCase("Thin Sections")) {
													msg = msg + ",\n" + selectedNode.getFileName();
													if (j != (nodes.length - 1)) {
														break;
													}
												}
												// A depth of 0.0 or NaN counts as undefined; nodes
												// with an empty type skip this check.
												if (selectedNode.getImageDepth() == 0.0 || Double.isNaN(selectedNode.getImageDepth())) {
													invalidDepth = invalidDepth + "\n" + selectedNode.getFileName();
													if (j != (nodes.length - 1)) {
														break;
													}
												}
												if (!msg.equalsIgnoreCase("") && j == (nodes.length - 1)) {
													JOptionPane.showMessageDialog(null, "Overlay Thin Sections only!" + msg + "\n" + "cannot be overlayed.", "Error", JOptionPane.WARNING_MESSAGE);
													return;
												}
											}
											if (!invalidDepth.equalsIgnoreCase("") && j == (nodes.length - 1)) {
												JOptionPane.showMessageDialog(null, "Image " + invalidDepth + "\n" + " will not be overlaid since the Depth information is not defined.", "Invalid Depth Information", JOptionPane.WARNING_MESSAGE);
												return;
											}
											plugDepthCompareResultChartPanel.addCoreImage(selectedNode);
											plugDepthCompareResultChartPanel.updateDepthAxis();
											// This break leaves only the extension loop, so the
											// node is added once even if its extension is listed
											// twice, and the node loop moves on.
											break;
										} else if (target instanceof CoreAreaCompareResultChartPanel) {
											CoreAreaCompareResultChartPanel coreAreaCompareResultChartPanel = (CoreAreaCompareResultChartPanel) target;
											if (!selectedNode.getType().equalsIgnoreCase("")) {
												if (!selectedNode.getType().equalsIgnoreCase("Core Samples")) {
													msg = msg + ",\n" + selectedNode.getFileName();
													if (j != (nodes.length - 1)) {
														break;
													}
												}
												if (selectedNode.getImageDepth() == 0.0 || Double.isNaN(selectedNode.getImageDepth())) {
													invalidDepth = invalidDepth + "\n" + selectedNode.getFileName();
													if (j != (nodes.length - 1)) {
														break;
													}
												}
												if (!msg.equalsIgnoreCase("") && j == (nodes.length - 1)) {
													JOptionPane.showMessageDialog(null, "Overlay Core Samples only!" + msg + "\n" + "cannot be overlayed.", "Error", JOptionPane.WARNING_MESSAGE);
													return;
												}
											}
											if (!invalidDepth.equalsIgnoreCase("") && j == (nodes.length - 1)) {
												JOptionPane.showMessageDialog(null, "Image " + invalidDepth + "\n" + " will not be overlaid since the Depth information is not defined.", "Invalid Depth Information", JOptionPane.WARNING_MESSAGE);
												return;
											}
											coreAreaCompareResultChartPanel.addCoreImage(selectedNode);
											coreAreaCompareResultChartPanel.updateDepthAxis();
											break;
										} else if (target instanceof MultiImagePanel2) {
											// Image panels only collect nodes here; they are all
											// shown in one call after the loop.
											multiImagePanel2 = (MultiImagePanel2) target;
											nodeList.add((PBIdentifiableCoreImageNode) nodes[j]);
										}
									}
								}
							}
						} else if (nodes[j] instanceof PBIdentifiableInfoNode) {
							PBIdentifiableInfoNode selectedNode = (PBIdentifiableInfoNode) nodes[j];
							// Clears any names collected earlier, so log series that follow this
							// info node can reach seriesList again.
							msg = "";
							// Only an annotation panel acts on info nodes. Its breaks leave the
							// node loop itself, so a rejected non-last node or the first overlaid
							// info node ends the walk over the remaining nodes.
							if (target instanceof AnnotationCompareResultChartPanel) {
								AnnotationCompareResultChartPanel annotationCompareResultChartPanel = (AnnotationCompareResultChartPanel) target;
								annotationCompareResultChartPanel.getChart();
								if (!selectedNode.getType().equalsIgnoreCase("")) {
									if (!selectedNode.getType().equalsIgnoreCase("Info_Nodes")) {
										msg = msg + ",\n" + selectedNode.getFileName();
										if (j != (nodes.length - 1)) {
											break;
										}
									}
									if (!msg.equalsIgnoreCase("") && j == (nodes.length - 1)) {
										JOptionPane.showMessageDialog(null, "Overlay Info Nodes only!" + msg + "\n" + "cannot be overlayed.", "Error", JOptionPane.WARNING_MESSAGE);
										return;
									}
								}

								annotationCompareResultChartPanel.overlayNode(selectedNode);
								break;

							}

						}
					} else {
						// Log nodes are read through their well and wellbore ids, which drive the
						// questions and HDF lookups below.
						PBIdentifiableNode pbNode = (PBIdentifiableNode) nodes[j];
						PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
						String hfdFilePath = project_Properties.getHDFFilePath();
						String nodeWellId = pbNode.getWellID();
						String wellboreId = pbNode.getWellboreID();
						String wellName = activeProject.getWell(nodeWellId).getName();
						String wellBoreName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, nodeWellId, activeProject.getHdfFile(), wellboreId);
						// A log from another well is refused outright for MultiHistogramPanel.
						// Elsewhere the user is asked once, but in project view no dialog is shown
						// and the answer is taken as OK.
						if (prompt && (!nodeWellId.equalsIgnoreCase(wellID))) {
							Frame mainWindow = WindowManager.getDefault().getMainWindow();
							int showConfirmDialog = JOptionPane.OK_OPTION;
							if (target instanceof MultiHistogramPanel) {
								JOptionPane.showMessageDialog(null, "Logs from other wells not allowed!", "Error", JOptionPane.WARNING_MESSAGE);
								return;
							}
							if (!chart_wellid.equalsIgnoreCase("project_view") && (!chart_wellbore_id.equalsIgnoreCase("project_view"))) {
								showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "You are droping logs from " + wellName + ".\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							}
							if (showConfirmDialog != JOptionPane.OK_OPTION) {
								return;
							}
							prompt = false;
						}
						// Reached only while prompt is still true, so a log already cleared by the
						// well question never triggers a wellbore question as well.
						if (prompt && (!wellboreId.equalsIgnoreCase(activeWellbore))) {
							Frame mainWindow = WindowManager.getDefault().getMainWindow();
							int showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow,
									"You are droping logs from " + wellName + " of " + wellBoreName + ".\nDo you want to continue ?",
									"Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							if (showConfirmDialog != JOptionPane.OK_OPTION) {
								return;
							}
							prompt = false;
						}

						// The first log whose XML parses replaces the histogram panel's node and
						// series, and the break then ends the node loop, so later nodes are not
						// processed.
						if (target instanceof HistogramCompareResultChartPanel) {
							HistogramCompareResultChartPanel histogramCompareResultChartPanel = (HistogramCompareResultChartPanel) target;
							String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, pbNode.getWellID(), pbNode.getWellboreID(), pbNode.getId());
							if (null != logDatasetXML) {
								try {
									ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
									DataSeries series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
									histogramCompareResultChartPanel.setNode(pbNode);
									histogramCompareResultChartPanel.setSeries(series);
									break;
								} catch (XmlException ex) {
									// A parse error is printed, and the node still goes through
									// the shared parse further down.
									Exceptions.printStackTrace(ex);
								}
							}
						}

						if (target instanceof HistogramChartPanel) {
							HistogramChartPanel histogramChartPanel = (HistogramChartPanel) target;
							String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, pbNode.getWellID(), pbNode.getWellboreID(), pbNode.getId());
							if (null != logDatasetXML) {
								try {
									ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
									DataSeries series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
									histogramChartPanel.setNode(pbNode);
									histogramChartPanel.setSeries(series);
									break;
								} catch (XmlException ex) {
									Exceptions.printStackTrace(ex);
								}
							}
						}

						// Every parsed log is collected for a single overlay after the loop; each
						// one is tagged with the reference wellID rather than the node's own well.
						if (target instanceof MultiHistogramPanel) {
							multiHistogramChartPanel = (MultiHistogramPanel) target;
							String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, pbNode.getWellID(), pbNode.getWellboreID(), pbNode.getId());
							if (null != logDatasetXML) {
								try {
									ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
									DataSeries series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
									series.setWellID(wellID);
									series.setWellboreID(wellboreId);
									series.setLogID(pbNode.getId());
									histogramData.add(series);
								} catch (XmlException ex) {
									Exceptions.printStackTrace(ex);
								}
							}
						}

						// Each log node that gets here is parsed again, separately from the panel
						// branches above, to build the series for the general overlay.
						String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, pbNode.getWellID(), pbNode.getWellboreID(), pbNode.getId());
						DataSeries series = null;
						if (null != logDatasetXML) {
							try {
								ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
								series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
							} catch (XmlException ex) {
								ex.printStackTrace(System.out);
							}
						}
						if (null != series && msg.equalsIgnoreCase("")) {
							series.setLogID(pbNode.getId());
							series.setWellID(pbNode.getWellID());
							series.setWellboreID(pbNode.getWellboreID());
							// Core depth applies when the node is flagged as such or when the
							// series' y units belong to the Core Depth category.
							boolean isCoredepth = pbNode.isCoreDepth() || series.getYunits().getCategory().equalsIgnoreCase("Core Depth");
							series.setIsCoreDepth(isCoredepth);
							seriesList.add(series);
						}
					}

				}

				// Collected images are shown once after the loop and sized to 300 by 600, except
				// on a PlugDepthImagePanel.
				if ((null != nodeList || nodeList.size() != 0) && null != multiImagePanel2
						&& !(multiImagePanel2 instanceof PlugDepthImagePanel)) {
					multiImagePanel2.showView(nodeList);
					multiImagePanel2.setSize(300, 600);
					multiImagePanel2.revalidate();
				}

				// All collected histogram logs are overlaid in one call, and only when at least
				// one was parsed.
				if ((null != histogramData && histogramData.size() != 0) && null != multiHistogramChartPanel) {
					multiHistogramChartPanel.overlayLogs(histogramData);
				}

				// Seismic panels overlay only series whose key contains "amplitude",
				// case-sensitive. Example: keys "amplitude_1" and "GR" overlay the first series
				// and then show the warning about the second. The flag is restored before the
				// message, and the return skips the general chart overlay.
				if (target instanceof SeismicCompareResultChartPanel) {
					SeismicCompareResultChartPanel chartPanel = (SeismicCompareResultChartPanel) target;
					boolean isNotAmplitude = false;
					ArrayList<DataSeries> amplitudeSeries = new ArrayList<DataSeries>();
					for (int i = 0; i < seriesList.size(); i++) {
						if (seriesList.get(i).getKey().toString().contains("amplitude")) {
							amplitudeSeries.add(seriesList.get(i));
						} else {
							isNotAmplitude = true;
						}
					}

					OverlayEventHandler.overlaySeries(chartPanel, amplitudeSeries, wellID, activeWellbore);
					activeProject.setFileOpen(fileOpen);
					if (isNotAmplitude) {
						JOptionPane.showMessageDialog(null, "Overlay Amplitude log only", "Error", JOptionPane.WARNING_MESSAGE);
					}
					return;
				}

				// Panels that implement NotDatabrowserDraggableInterface get no overlay. A
				// CompareResultChartPanel overlays seriesList, a GenericChartPanel does so only
				// while its overlay menu is visible, and either one does nothing when its type is
				// "wellDesign".
				if (target instanceof ChartPanel) {
					ChartPanel chartPanel = (ChartPanel) target;
					if (!(chartPanel instanceof NotDatabrowserDraggableInterface)) {

						if (chartPanel instanceof CompareResultChartPanel) {
							CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
							if (cp.getType().equals("wellDesign")) {
							} else {
								OverlayEventHandler.overlaySeries(chartPanel, seriesList, wellID, activeWellbore);
							}
						}
						if (chartPanel instanceof GenericChartPanel) {
							if (chartPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
								PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu();
								if (popupMenu.isOverlayMenuVisible()) {
									GenericChartPanel cp = (GenericChartPanel) chartPanel;
									if (cp.getType().equals("wellDesign")) {
									} else {
										OverlayEventHandler.overlaySeries(chartPanel, seriesList, wellID, activeWellbore);
									}
								}
							}
						}

					}
					activeProject.setFileOpen(fileOpen);
				}
			}
		} catch (UnsupportedFlavorException ex) {
			// Either failure marks the drop as unsuccessful; any other exception escapes after
			// finally has run.
			dropOk = false;
			ex.printStackTrace(System.out);
		} catch (IOException ex) {
			dropOk = false;
			ex.printStackTrace(System.out);
		} finally {
			// Puts back the flag captured before the node loop on every exit after that point,
			// then completes the drop with the final status.
			if (null != fileOpenProject) {
				fileOpenProject.setFileOpen(fileOpen);
			}
			dtde.dropComplete(dropOk);
		}
	}
}
