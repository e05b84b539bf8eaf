/*
 * Shows a data series in an editable four-column table (row number, MD, TVD, interpretation value)
 * and writes the edited rows back into the same series. The constructor builds the widgets,
 * installs a paste handler, labels the headers with units and fills the rows. Filling converts
 * depths into the project's measured-depth unit and the x value into the display unit, or into an
 * EMW or pressure-gradient value when gradentType is 1 or 2. MD and TVD stay linked: the table's
 * getValueAt derives each from the other through the well path, and the edit listener writes the
 * partner cell after each edit. Rows between npzStartIndex and npzEndIndex, found while filling,
 * cannot be edited or removed, and saveSeries validates the table before clearing the series and
 * rebuilding it with every conversion reversed.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.emw.calculation.EMWEquations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.table.TableUtilities;

public class EditInterpretationPanel extends javax.swing.JPanel {
	
	/**
	 * The series shown and edited; saveSeries clears this same object and refills it from the
	 * table, so any holder of the reference sees the edited points.
	 */
	private DataSeries dataseries;
	/**
	 * Optional well path used to convert between MD and TVD; when it is null, TVD is taken equal
	 * to MD everywhere in this class.
	 */
	private final WellPathEncapsulator wellPathEncapsulator;
	/**
	 * Unit in which the interpretation column is shown and edited, and the target unit of the EMW
	 * or gradient conversion.
	 */
	private final String currentSeriesUnit;
	/**
	 * Any value other than 1 or 2 makes the x value a plain unit conversion between the series x
	 * unit and currentSeriesUnit.
	 */
	private int gradentType = -1; //EMW_ONLY:1 // PRESSGRAD_ONLY:2
	/**
	 * start and end bound the npz depth range; they arrive in normallyPressureUnit and _setUnit
	 * rewrites them in place into the project depth unit before rows are compared against them.
	 */
	private double start;
	private double end;
	private String normallyPressureUnit;
	private boolean newRowAdded = false;
	private static final int COLUMN_INDEX = 0;
	private static final int COLUMN_MD = 1;
	private static final int COLUMN_TVD = 2;
	private static final int COLUMN_XVALUE = 3;
	/**
	 * Row range locked against editing and removal; both stay -1 when no range is found, which
	 * leaves every row unlocked because no row index is at most -1.
	 */
	private int npzStartIndex = -1, npzEndIndex = -1;
	/**
	 * Four fixed decimals with Locale.ROOT symbols, so the text always uses '.' and
	 * Double.parseDouble can read it back under any default locale; used for loaded, pasted and
	 * edited values.
	 */
	private DecimalFormat df1 = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
	/**
	 * Up to two decimals, used to round depths derived from the well path in getTVD and getMD; for
	 * example 1234.5678 becomes 1234.57.
	 */
	DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
	

	/** Creates new form EditInterpretationPanel */
	EditInterpretationPanel(DataSeries xyseries,WellPathEncapsulator wellPathEncapsulator,
			String currentSeriesUnit, int gradientType, double start,
			double end, String normalPressureUnit) {
	    		// Widgets are built before the fields are assigned; the table overrides read the
	    		// fields only later, when rendering or editing.
	    		initComponents();
		this.dataseries = xyseries;
		this.wellPathEncapsulator = wellPathEncapsulator;
		this.currentSeriesUnit = currentSeriesUnit;
		this.gradentType = gradientType;
		this.start = start;
		this.end = end;
		this.normallyPressureUnit = normalPressureUnit;
		// Order matters: the paste adapter and header units need the table from initComponents,
		// and _populatetable converts start and end and sets the npz indexes used by editing and
		// removal.
		_setCopyPasteAdaptor();
		_initTable();
		_populatetable();
	}

	/**
	 * Accepts only text that parses as a non-negative number; " 12.5 " passes after trimming,
	 * while "-3", "abc" and "NaN" fail.
	 */
	private boolean _validateNumber(String md) {
		try
		{
			double parseDouble = Double.parseDouble(md.trim());
			if (parseDouble < 0)
				return false;
			if (Double.isNaN(parseDouble)) throw new NumberFormatException();
			return true;
		}
		catch ( NumberFormatException numberFormatException)
		{
			return false;
		}
	}

	/**
	 * Derives TVD from an MD cell value; null, unparsable or negative input gives 0.0, which the
	 * caller treats as no derived value. Without a well path the MD itself is returned; with one,
	 * the well path converts in the project depth unit and the result is rounded to two decimals.
	 */
	private double getTVD(Object valueAt) {
		String md = "";
		double tvd = 0.0;
		if (valueAt != null)
		{
			md = valueAt.toString();
			if (_validateNumber(md))
			{
				double depthMD = Double.parseDouble(md);
				if(!Double.isNaN(depthMD))
				{
					tvd = depthMD;
					if (wellPathEncapsulator != null) {
						tvd = wellPathEncapsulator.getTVD(depthMD,
								getProjectYUnit(), getProjectYUnit());
						tvd = Double.parseDouble(df.format(tvd));
					}
				}
			}
		}
		return tvd;
	}

	/**
	 * Mirror of getTVD that derives MD from a TVD cell value, with the same rules for invalid
	 * input, a missing well path and rounding.
	 */
	private double getMD(Object valueAt) {
		String tvd = "";
		double md = 0.0;
		if (valueAt != null) {
			tvd = valueAt.toString();
			if (_validateNumber(tvd)) {
				double depthTVD = Double.parseDouble(tvd);
				if(!Double.isNaN(depthTVD))
				{
					md = depthTVD;
					if (wellPathEncapsulator != null) {
						md = wellPathEncapsulator.getMD(depthTVD,
								getProjectYUnit(), getProjectYUnit());
						md = Double.parseDouble(df.format(md));
					}
				}
			}
		}
		return md;
	}

	private void _setGrayColorForNormallyPressAreaRows() {
		TableColumnModel tm = interpretationTable.getColumnModel();
		int columncount = interpretationTable.getColumnCount();
		for (int i = 0; i < columncount; i++) {
			TableColumn tc = tm.getColumn(i);
			tc.setCellRenderer(new DefaultTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					if (value != null)
						setText(value.toString());
					if (row >= 0) {
						if (row >= npzStartIndex && row <= npzEndIndex) {
							setForeground(Color.blue);
							setBackground(Color.lightGray);
						} else {
							setBackground(Color.WHITE);
							setForeground(Color.BLACK);
						}
					}

					return this;
				}

			});
		}
	}

        
        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {
                DataPanel = new javax.swing.JPanel();
                tablePanel = new javax.swing.JScrollPane();
                // Anonymous table whose overrides make MD and TVD views of each other and hand
                // editability to cellEditEvent.
                interpretationTable = new CopyPasteTable() {
                    @Override
                    public boolean isCellEditable(int row, int column) {
                        return cellEditEvent(row, column);
                    }

                    @Override
                    public Object getValueAt(int row, int column) {
                        // The TVD shown is recomputed from the stored MD whenever that gives a
                        // non-zero result; the stored TVD appears only when MD is empty, invalid
                        // or maps to zero. These are view indexes, which match the model because
                        // header reordering is disabled in _initTable.
                        if (column == COLUMN_TVD
                                ) {
                            Object valueAt = super.getValueAt(row,
                                    COLUMN_MD);
                            double tvd = getTVD(valueAt);
                            if (tvd != 0.0) {
                                return tvd;
                            }
                            else {
                                return super.getValueAt(row, column);
                            }
                        } else if (column == COLUMN_MD) {
                            // Symmetrically, the MD shown comes from the stored TVD; for example a
                            // stored TVD of 950 displays whatever MD the well path gives for 950,
                            // rounded to two decimals.
                            Object valueAt = super.getValueAt(row, COLUMN_TVD);
                            double md = getMD(valueAt);
                            if (md != 0.0) {
                                return md;
                            }
                            else {
                                return super.getValueAt(row, column);
                            }

                        } else {
                            return super.getValueAt(row, column);
                        }
                    }

                    @Override
                    public void setValueAt(Object aValue, int row, int column) {
                        // After storing, a change event is fired for the partner depth column,
                        // because its displayed value is derived from the cell just set and would
                        // otherwise repaint stale.
                        super.setValueAt(aValue, row, column);
                        if (column == COLUMN_MD) {
                            TableModel model = getModel();
                            if (model instanceof DefaultTableModel) {
                                DefaultTableModel dModel = (DefaultTableModel) model;
                                dModel.fireTableCellUpdated(row, COLUMN_TVD);
                            }

                        } else if (column == COLUMN_TVD) {
                            TableModel model = getModel();
                            if (model instanceof DefaultTableModel) {
                                DefaultTableModel dModel = (DefaultTableModel) model;
                                dModel.fireTableCellUpdated(row, COLUMN_MD);
                            }
                        }
                    }
                };
                add_remove_validationPanel = new javax.swing.JPanel();
                addButton = new javax.swing.JButton();
                removeButton = new javax.swing.JButton();
                validationPanel = new javax.swing.JPanel();
                errorMessageLabel = new javax.swing.JLabel();

                setLayout(new java.awt.BorderLayout());

                DataPanel.setLayout(new java.awt.BorderLayout());

                // Empty model with four columns; rows come from _populatetable, the add button and
                // pasting. The titles are then replaced from the resource bundle, and
                // _setTableHeader appends units to them.
                interpretationTable.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {

                        },
                        new String [] {
                            "Index", "MD", "TVD", "Interpretation"
                        }
                ));
                tablePanel.setViewportView(interpretationTable);
                if (interpretationTable.getColumnModel().getColumnCount() > 0) {
                    interpretationTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.interpretationTable.columnModel.title0")); // NOI18N
                    interpretationTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.interpretationTable.columnModel.title1")); // NOI18N
                    interpretationTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.interpretationTable.columnModel.title2")); // NOI18N
                    interpretationTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.interpretationTable.columnModel.title3")); // NOI18N
                }

                DataPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

                addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/add_obj.gif"))); // NOI18N
                org.openide.awt.Mnemonics.setLocalizedText(addButton, org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.addButton.text")); // NOI18N
                addButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        addButtonActionPerformed(evt);
                    }
                });
                add_remove_validationPanel.add(addButton);

                removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/delete_obj.gif"))); // NOI18N
                org.openide.awt.Mnemonics.setLocalizedText(removeButton, org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.removeButton.text")); // NOI18N
                removeButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        removeButtonActionPerformed(evt);
                    }
                });
                add_remove_validationPanel.add(removeButton);

                DataPanel.add(add_remove_validationPanel, java.awt.BorderLayout.PAGE_END);

                add(DataPanel, java.awt.BorderLayout.CENTER);

                validationPanel.setForeground(new java.awt.Color(255, 0, 0));
                validationPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

                errorMessageLabel.setForeground(new java.awt.Color(255, 0, 51));
                org.openide.awt.Mnemonics.setLocalizedText(errorMessageLabel, org.openide.util.NbBundle.getMessage(EditInterpretationPanel.class, "EditInterpretationPanel.errorMessageLabel.text")); // NOI18N
                validationPanel.add(errorMessageLabel);

                add(validationPanel, java.awt.BorderLayout.PAGE_END);
        }

    /**
     * Appends a row numbered one past the current count with empty depths and value;
     * validateInterpretationData rejects the table until all three are filled.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
DefaultTableModel dtf = (DefaultTableModel) interpretationTable
				.getModel();
		dtf.addRow(new Object[] { dtf.getRowCount() + 1, null, null, null });
		// Records that the row just inserted came from this button.
		newRowAdded = true;
    }

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
DefaultTableModel dtf = (DefaultTableModel) interpretationTable
				.getModel();
		// Rows are removed from the last selected to the first so each removal does not shift
		// indexes still to be removed; a selection of rows 2 and 5 removes 5 and then 2.
		int[] selectedRows = interpretationTable.getSelectedRows();

		for (int i = selectedRows.length - 1; i >= 0; i--) {
			// Rows inside the npz range are skipped without notice; with both indexes at -1 every
			// row satisfies row > -1 and can be removed.
			if (selectedRows[i] < npzStartIndex || selectedRows[i] > npzEndIndex) {
				dtf.removeRow(selectedRows[i]);
			}
		}
		// Renumbers column 0 so it reads 1 to n again after removal.
		updateIndex();
    }

	/**
	 * Writes row + 1 into the index column of each row; column 0 is not a depth column, so the
	 * setValueAt override fires no partner update.
	 */
	public void updateIndex() {
		for (int row = 0; row < interpretationTable.getRowCount(); row++) {
			interpretationTable.setValueAt(row + 1, row, 0);
		}
	}

	private void _initTable() {
		interpretationTable.setSelectionForeground(Color.BLACK);
		interpretationTable.setGridColor(Color.GRAY);
		interpretationTable.setIntercellSpacing(new Dimension(1, 1));
		interpretationTable.setShowGrid(true);
		interpretationTable.getTableHeader().setReorderingAllowed(false);
		interpretationTable.setRowHeight(30);
		interpretationTable.setRowSelectionAllowed(true);
		// Stops an open edit when focus leaves the table, so a typed value reaches the model
		// before saveSeries reads it.
		interpretationTable
				.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		_setTableHeader();
		_cellEditEventHandler();
	}

	/**
	 * Appends units to the bundle titles: the interpretation column gets currentSeriesUnit, the MD
	 * and TVD columns the project depth unit, so "MD" with unit m becomes "MD(m)"; column 0 is
	 * left alone. Because it appends to the existing text, it must run once, after initComponents
	 * has set the titles.
	 */
	private void _setTableHeader() {
		JTableHeader tableHeader = interpretationTable.getTableHeader();
		String xunit = "(" + currentSeriesUnit + ")";
		String yunit = "(" + getProjectYUnit() + ")";
		TableColumnModel tcm = tableHeader.getColumnModel();
		for (int i = 1; i < tcm.getColumnCount(); i++) {
			TableColumn tableColume = tcm.getColumn(i);
			if (i == 3) {
				tableColume.setHeaderValue(tcm.getColumn(i).getHeaderValue()
						.toString()
						+ xunit);
			} else {
				tableColume.setHeaderValue(tcm.getColumn(i).getHeaderValue()
						.toString()
						+ yunit);
			}

		}

		tableHeader.repaint();
		interpretationTable.repaint();
	}

	private void _setTableActionListener() {

		interpretationTable.getModel().addTableModelListener(
				new TableModelListener() {

					@Override
					public void tableChanged(final TableModelEvent e) {
						if (TableUtilities.isInsert(e)) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {

									if (newRowAdded == true) {
										int viewRow = interpretationTable
												.convertRowIndexToView(e.getFirstRow());
										interpretationTable
												.scrollRectToVisible(interpretationTable
														.getCellRect(viewRow, 0,
																true));
										newRowAdded = false;
									}
								}
							});
						}

					}
				});
	}

	/**
	 * Replaces the adapter's paste so pasted cells are parsed as numbers, formatted to four
	 * decimals and written only into editable cells; the table is given only a weak reference to
	 * the adapter.
	 */
	private void _setCopyPasteAdaptor() {

		if (interpretationTable instanceof CopyPasteTable) {
			CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(
					(CopyPasteTable) interpretationTable) {
				@Override
				public void pasteHandler() {
					String trstring;
					try {
						// The top-left cell of the selection anchors the paste; with no selection
						// a warning dialog is shown and the table is not changed.
						if (jTable1.getSelectedRow() >= 0) {
							int startRow = (jTable1.getSelectedRows())[0];
							int startCol = (jTable1.getSelectedColumns())[0];
							trstring = (String) (system.getContents(this)
									.getTransferData(DataFlavor.stringFlavor));
							if (trstring == null || trstring.trim().isEmpty()) {
								return;
							}
							// Clipboard lines become rows and tabs become columns; a trailing
							// carriage return from CRLF text is removed by the trim before
							// parsing. Pasting "1500\t1.2\r\n1600\t1.3" at row 4, column 1 sets MD
							// and TVD of rows 4 and 5 to "1500.0000", "1.2000", "1600.0000" and
							// "1.3000".
							String[] split = trstring.split("\n");
							int rowCount = split.length;
							if (rowCount == 0) {
								return;
							}
							addRows(startRow, rowCount);
							try {
								for (int i = 0; i < split.length; i++) {
									String[] split1 = split[i].split("\t");
									for (int j = 0; j < split1.length; j++) {
										double parseDouble = Double.NaN;
										// Cells past the table edges, in column 0 or in npz rows
										// are skipped, as is text that does not parse; a parsed
										// "NaN" is skipped as well.
										if (startRow + i < jTable1.getRowCount()
												&& startCol + j < jTable1
														.getColumnCount()
												&& jTable1.isCellEditable(startRow + i, startCol + j)) {
											try {
												parseDouble = Double
														.parseDouble(split1[j]
																.trim());
											} catch (Exception e) {
												continue;
											}
											if (!Double.isNaN(parseDouble)) {
												jTable1.setValueAt(
														df1.format(parseDouble),
														startRow + i, startCol
																+ j);
											}
										}
									}
								}
							} catch (Exception ex) {
								showErrorMessage(rowCount);
							}
							// Renumbers the index column after the paste.
							updateIndex();
						} else {
							JOptionPane.showMessageDialog(null,
									"Select the row to copy",
									"Invalid Selection",
									JOptionPane.WARNING_MESSAGE);

						}
					} catch (UnsupportedFlavorException ex) {
					} catch (IOException ex) {
					}

				}
			};
			WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(
					excelAdapter);
			((CopyPasteTable) interpretationTable).setReference(ref1);
		}

	}

	/**
	 * Fills one row per series point: the depth becomes MD in the project depth unit, and x is
	 * shown in currentSeriesUnit, through convertGradent with the unconverted depth when
	 * gradentType is 1 or 2. TVD comes from the well path's single-argument getTVD, or equals MD
	 * without a well path, and all three are stored as four-decimal strings.
	 */
	private void _populatetable() {
		UOM xunits = dataseries.getXunits();
		UOM yunits = dataseries.getYunits();
		DefaultTableModel dtf = (DefaultTableModel) interpretationTable
				.getModel();
		String projectCurrentUnit = getProjectYUnit();
		double airgapMeter = getAirGapMeter();
		int datum = getDatum();
		// start and end must be in the project unit before the npz search below compares them with
		// converted depths.
		_setUnit( yunits);
		boolean startSet = false;
		boolean endSet = false;
		// Tolerance on end: a row reaches end when its depth is at least end - 0.05.
		double _delta = 0.05;
		for (int i = 0; i < dataseries.getItemCount(); i++) {
			Double xvalue = dataseries.getX(i).doubleValue();
			Double yvalue = dataseries.getY(i).doubleValue();
			if (gradentType == 1 || gradentType == 2) {
				xvalue = convertGradent(xvalue, yvalue, xunits, yunits, airgapMeter,datum);
			} else {
				xvalue = xunits.convert(xvalue, xunits.getCurrentUnitSymbol(),
						currentSeriesUnit);
			}
			yvalue = yunits.convert(yvalue, yunits.getCurrentUnitSymbol(),
					projectCurrentUnit);
			Double tvdvalue = yvalue;
			if (wellPathEncapsulator != null) {
				tvdvalue = wellPathEncapsulator.getTVD(yvalue);
			}
			String stryvalue = df1.format(yvalue);
			String strtvdvalue = df1.format(tvdvalue);
			String strxvalue = df1.format(xvalue);
			dtf.addRow(new Object[] { (Integer) (i + 1), stryvalue,
					strtvdvalue, strxvalue });
			// The npz search runs only when end is positive: npzStartIndex is the first row with
			// depth >= start, npzEndIndex the first with depth >= end - 0.05. With start 1000, end
			// 1500 and depths 900, 1000, 1200, 1499.97, 1600, rows 1 to 3 are locked; if end is
			// never reached, npzEndIndex stays -1 and no row is locked.
			if (end > 0.0) {
				if (!startSet && yvalue >= start) {
					startSet = true;
					npzStartIndex = i;
				}
				if (!endSet && yvalue >= end - _delta) {
					endSet = true;
					npzEndIndex = i;
				}
			}
		}
		interpretationTable.revalidate();
		interpretationTable.repaint();

	}

	/**
	 * Converts start and end from normallyPressureUnit to the project depth unit with the series y
	 * UOM, skipping the step when either is NaN or the unit is null. It overwrites the fields, so
	 * a second call would convert them twice.
	 */
	private void _setUnit( UOM yunits) {
		if (!Double.isNaN(start) && !Double.isNaN(end)
				&& normallyPressureUnit != null) {
			start = yunits.convert(start, normallyPressureUnit, getProjectYUnit());
			end = yunits.convert(end, normallyPressureUnit, getProjectYUnit());
		}

	}

	
	/**
	 * Column 0 is never editable, nor is any cell in the npz rows; with both indexes at -1 every
	 * other cell is editable. Pasting goes through the same check via isCellEditable.
	 */
	private boolean cellEditEvent(int row, int column) {
		if (column == COLUMN_INDEX) {
			return false;
		} else if (row >= npzStartIndex && row <= npzEndIndex) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false without touching the series when validation fails. Otherwise the series is
	 * cleared and rebuilt from every row, reversing _populatetable: depth goes from the project
	 * unit back to the series y unit, and x goes back to the series x unit or to pressure through
	 * convertToPressure.
	 */
	public boolean saveSeries() {
		errorMessageLabel.setText("     ");
		if(validateInterpretationData()){
			UOM xunits = dataseries.getXunits();
			UOM yunits = dataseries.getYunits();
			String YcurrentUnitSymbol = yunits.getCurrentUnitSymbol();
			String projectYunit = getProjectYUnit();
			// Notification is off while clearing and refilling, so listeners are not told about
			// each removed or added point; it is switched back on after the loop.
			dataseries.setNotify(false);
			dataseries.clear();
			double airgapMeter = getAirGapMeter();
			int datum = getDatum();
			boolean saved = true;
			for(int i =0;i<interpretationTable.getRowCount();i++){
				try {
					Double xValue=Double.valueOf(interpretationTable.getValueAt(i, 3).toString());
					// MD is read from the model, which holds the value loaded or typed; the
					// derived MD is used only when that cell is null.
					Object mdValue = interpretationTable.getModel().getValueAt(i, COLUMN_MD);
					Double yValue=Double.valueOf((mdValue != null ? mdValue
							: interpretationTable.getValueAt(i, 1)).toString());
					if (gradentType == 1 || gradentType == 2) {
						// convertToPressure expects depth in metres, so the project-unit depth is
						// converted first; 3280.84 ft becomes about 1000 m.
						double yValue_Meter = yunits.convert(yValue,
								projectYunit, "m");
						xValue = convertToPressure(xValue, yValue_Meter, xunits,
								yunits, airgapMeter,datum);
					} else {
						xValue = xunits.convert(xValue, currentSeriesUnit,
								xunits.getCurrentUnitSymbol());
					}
					yValue = yunits.convert(yValue, projectYunit,YcurrentUnitSymbol);
					dataseries.add( xValue, yValue);
				} catch (NumberFormatException e) {
					saved = false;
					showErrorMessage(i);
				}
			}
			dataseries.setNotify(true);
			return saved;
		}
		return false;
	}

	/**
	 * Turns a pressure in the series x unit at a depth in the series y unit into an EMW (type 1)
	 * or pressure gradient (type 2) in currentSeriesUnit. Pressure goes to Pa and depth to metres,
	 * EMWEquations works with the air gap, datum and well path, and its kg/m3 or Pa/m result is
	 * converted to the display unit. The result is NaN when the type is neither or the x unit type
	 * is not "pressure".
	 */
	private double convertGradent(double xValue, double yValue,
			UOM xunits, UOM yunits, double airgaMeter,int datum) {
		String XcurrentUnitSymbol = xunits.getCurrentUnitSymbol();
		double yValue_Meter = yunits.convert(yValue,
				yunits.getCurrentUnitSymbol(), "m");
		double gradient = Double.NaN;
		if (gradentType == 1
				&& xunits.getType().equalsIgnoreCase("pressure")) {
			double press_pascal = xunits.convert(xValue, 
					XcurrentUnitSymbol, "Pa");
			double emwForDatum = EMWEquations.getInstance().getEMWForDatum(
					press_pascal,yValue_Meter , airgaMeter, datum,
					wellPathEncapsulator);
			gradient = xunits.convert(emwForDatum, "kg/m3", currentSeriesUnit);

		} else if (gradentType == 2
				&& xunits.getType().equalsIgnoreCase("pressure")) {
			double press_pascal = xunits.convert(xValue, 
					XcurrentUnitSymbol, "Pa");
			double gradientForDatum = EMWEquations.getInstance()
					.getPressureGradient(press_pascal, yValue_Meter,airgaMeter,datum
							, wellPathEncapsulator);
			gradient = xunits.convert(gradientForDatum, "Pa/m",
					currentSeriesUnit);

		}
		return gradient;
	}

	/**
	 * Inverse of convertGradent for saveSeries: a value in currentSeriesUnit is read as kg/m3 EMW
	 * or Pa/m gradient, turned into Pa by EMWEquations at the depth in metres, and returned in the
	 * series x unit, or NaN in the same cases. A clean round trip depends on both directions
	 * getting the same air gap and datum, which are read from the active project on each load and
	 * save.
	 */
	private double convertToPressure(double xValue, double yValueMetr,
			UOM xunits, UOM yunits, double airgaMeter,int datum) {
		String XcurrentUnitSymbol = xunits.getCurrentUnitSymbol();
		double pressure = Double.NaN;
		if (gradentType == 1
				&& xunits.getType().equalsIgnoreCase("pressure")) {
			double emwKgm3 = xunits.convert(xValue, 
					currentSeriesUnit, "kg/m3");
			double pressPascal = EMWEquations.getInstance()
					.getPressPascalFromEMW(emwKgm3, yValueMetr, airgaMeter,datum
							, wellPathEncapsulator);
			pressure = xunits.convert(pressPascal, 
					"Pa", xunits.getCurrentUnitSymbol());

		} else if (gradentType == 2
				&& xunits.getType().equalsIgnoreCase("pressure")) {
			double gradientPam = xunits.convert(xValue, 
					currentSeriesUnit, "Pa/m");
			double pressPascal = EMWEquations
					.getInstance()
					.getPressPascalFromPressGradient(gradientPam, yValueMetr,
							airgaMeter,datum, wellPathEncapsulator);
			pressure = xunits.convert(pressPascal, "Pa",XcurrentUnitSymbol);
		}
		return pressure;
	}

	/**
	 * Air gap of the active well in metres from the cached well info; 0.0 when there is no well
	 * id, no info, or text that does not parse or parses to NaN.
	 */
	private double getAirGapMeter() throws NumberFormatException {
		double airgapMeter = 0.0;
		String wellId = getActiveWellID();
		if (wellId != null) {
			Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance()
					.getWellExtInfo(wellId);
			if (well_Info != null) {
				String airGap = well_Info.getAirGap();
				try {
					airgapMeter = Double.parseDouble(airGap);
				} catch (NumberFormatException e) {
					airgapMeter = 0.0;
				}
				if (!Double.isNaN(airgapMeter)) {
					airgapMeter = UOMUtilities.getInstance().convertLength(
							airgapMeter, well_Info.getAirGapUnit(), "m");
				} else {
					airgapMeter = 0.0;
				}
			}
		}
		return airgapMeter;

	}

	/**
	 * Uid of the active well of the active project.
	 */
	private String getActiveWellID() {
		PetraBytes_Manager petra = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = petra.getActiveProject();
		return activeProject.getActiveWell().getUid();
	}
        
         /**
          * Datum code of the active wellbore of the active well, passed unchanged to EMWEquations.
          */
         private int getDatum() {
        PetraBytes_Manager petra = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petra.getActiveProject();
        String wellId = getActiveWellID();
        String wellboreId = activeProject.getActiveWellbore(wellId);
        int datum = activeProject.getWellBoreDatum(wellboreId);
        return datum;
    }

	/**
	 * Checks rows in order and stops at the first bad one, selecting it. MD, TVD and
	 * interpretation must each be non-blank, read through the table's getValueAt, so MD and TVD
	 * are the derived values. From row 1 on, MD and TVD must parse and must not decrease, with
	 * equal depths allowed, so MD 1250 followed by 1200 fails at row 1. The interpretation is only
	 * checked for presence here; a non-number there fails later in saveSeries.
	 */
	private boolean validateInterpretationData() {
		for (int row = 0; row < interpretationTable.getRowCount(); row++) {
			for (int col = 1; col < interpretationTable.getColumnCount(); col++) {
				if (interpretationTable.getValueAt(row, col) == null) {
					showErrorMessage(row);
					return false;
				} else if (interpretationTable.getValueAt(row, col).toString()
						.trim().isEmpty()) {
					showErrorMessage(row);
					return false;
				}
				else if (col<3 && row>0) {
					try {
						double row1 = Double.valueOf(interpretationTable.getValueAt(row, col).toString());
						double row2 = Double.valueOf(interpretationTable.getValueAt(row-1, col).toString());
						if (row1<row2) {
							showErrorMessage(row);
							return false;
						}
					} catch (NumberFormatException e) {
						showErrorMessage(row);
						return false;
					}				
				}
			}
		}
		return true;
	}

	/**
	 * Shows a generic message and selects the bad row so it is highlighted for the user.
	 */
	private void showErrorMessage(int row) {
		errorMessageLabel.setText("Please Enter Valid Data");
		interpretationTable.getSelectionModel().clearSelection();
		interpretationTable.getSelectionModel().addSelectionInterval(row, row);

	}

	/**
	 * On each finished edit, writes the partner depth: a new MD stores its TVD in column 2, and a
	 * new TVD stores its MD in column 1, both through the single-argument well path calls and
	 * rounded to four decimals. The edited cell is taken to be the current selection. Negative,
	 * unparsable or empty text only sets a message, and the typed text stays in the cell.
	 */
	private void _cellEditEventHandler() {
		interpretationTable.getDefaultEditor(Object.class)
				.addCellEditorListener(new CellEditorListener() {

					@Override
					public void editingStopped(ChangeEvent e) {
			             addButton.setEnabled(true);
						int selectedRow = interpretationTable.getSelectedRow();
						int selectedColumn = interpretationTable
								.getSelectedColumn();
						if (selectedColumn != 0) {
							// Reads the model value rather than the derived one, so the text just
							// typed is what gets checked.
							String temp = interpretationTable.getModel().getValueAt(
									selectedRow, selectedColumn).toString();
							if (!temp.trim().equalsIgnoreCase("")) {
								double editedValue;
								try {
									editedValue = Double.parseDouble(temp);
								 if (editedValue < 0) throw new NumberFormatException(); 
									switch (selectedColumn) {
									case 1:
										if (wellPathEncapsulator != null) {
											editedValue = wellPathEncapsulator
													.getTVD(editedValue);
										}
										// Writing column 2 also fires an update for column 1
										// through the setValueAt override, so both depths repaint.
										interpretationTable.setValueAt(
												Double.parseDouble(df1
														.format(editedValue)),
												selectedRow,
												selectedColumn + 1);
										break;
									case 2:
										if (wellPathEncapsulator != null) {
											editedValue = wellPathEncapsulator
													.getMD(editedValue);
										}
										interpretationTable.setValueAt(
												Double.parseDouble(df1
														.format(editedValue)),
												selectedRow,
												selectedColumn - 1);
										break;
									default:
										break;

									}
								} catch (NumberFormatException nfe) {
									_setErrorMessage("Please Enter Valid data");
								}
							} else {
								_setErrorMessage("value should not be empty!! please enter valid data");
							}
							
						}

					}

					@Override
					public void editingCanceled(ChangeEvent e) {

					}
				});

	}

	/**
	 * Shows msg in red in the label under the table.
	 */
	public void _setErrorMessage(String msg)
	{
		errorMessageLabel.setForeground(Color.red);
		errorMessageLabel.setText(msg);
	}
	/**
	 * The project's measured-depth unit, used for both depth columns and for converting start and
	 * end; it is read from the active project on every call.
	 */
	private String getProjectYUnit() {
		PetraBytes_Manager petra = PetraBytes_Manager.getInstance();
		PB_Project_Settings projectSettings = petra.getActiveProject()
				.getProjectSettings();
		return projectSettings.getMeasuredDepthUnit();

	}

	private void _changeTableCellColor() {
		TableColumnModel tm = interpretationTable.getColumnModel();
		int columncount = interpretationTable.getColumnCount();
		for (int i = 0; i < columncount; i++) {
			TableColumn tc = tm.getColumn(i);
			tc.setCellRenderer(new DefaultTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					return this;
				}

			});
		}

	}
	
	// Variables declaration
        private javax.swing.JPanel DataPanel;
        private javax.swing.JButton addButton;
        private javax.swing.JPanel add_remove_validationPanel;
        private javax.swing.JLabel errorMessageLabel;
        /**
         * Created in initComponents as a CopyPasteTable with overrides, which the paste adapter
         * and the MD and TVD linking depend on.
         */
        private javax.swing.JTable interpretationTable;
        private javax.swing.JButton removeButton;
        private javax.swing.JScrollPane tablePanel;
        private javax.swing.JPanel validationPanel;
        // End of variables declaration
	

}
