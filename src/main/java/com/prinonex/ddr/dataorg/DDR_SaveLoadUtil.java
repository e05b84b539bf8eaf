package com.prinonex.ddr.dataorg;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import java.io.StringReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Access to the daily drilling report tables of a wellbore, kept in the project as the special
 * dataset {@value #DDR_DATASET_KEY} (DDR_TableEncapsulator XML).
 */
public class DDR_SaveLoadUtil {

    public static final String DDR_DATASET_KEY = "DDR_Tables";
    private static final Pattern UNIT = Pattern.compile("[(\\[]\\s*([^)\\]]+?)\\s*[)\\]]");
    private static DDR_SaveLoadUtil instance;

    private DDR_SaveLoadUtil() {
    }

    public static synchronized DDR_SaveLoadUtil getInstance() {
        if (instance == null) {
            instance = new DDR_SaveLoadUtil();
        }
        return instance;
    }

    /**
     * @return the report tables of the wellbore in the active project, or null if there are none
     */
    public DDR_TableEncapsulator getDDRInfo(String wellID, String wellboreID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String xml = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getSpecialLogDataset(project.getProject_Properties().getProjectName(), wellID, wellboreID, DDR_DATASET_KEY);
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            return (DDR_TableEncapsulator) JAXBContext.newInstance(DDR_TableEncapsulator.class)
                    .createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * @return the table's values against depth: x from the first column whose header names mud weight
     * ("MW", "Mud"), y from the first column naming depth; units from the headers' brackets, e.g.
     * "Depth (m)", "MW (g/cm3)" (defaults m and g/cm3); null if the table has no such columns
     */
    public DataSeries getOtherDataSeriesFromDDRTable(DDR_DataTable table) {
        String[] headers = table.getColoumns();
        String[][] rows = table.getDataVectorArray();
        if (headers == null || rows == null) {
            return null;
        }
        int depthCol = -1, valueCol = -1;
        for (int i = 0; i < headers.length; i++) {
            String h = headers[i] == null ? "" : headers[i].toLowerCase(Locale.ROOT);
            if (depthCol < 0 && h.contains("depth")) {
                depthCol = i;
            } else if (valueCol < 0 && (h.startsWith("mw") || h.contains("mud"))) {
                valueCol = i;
            }
        }
        if (depthCol < 0 || valueCol < 0) {
            return null;
        }
        UOM xunits = UOMRegistry.createUOM("density");
        xunits.setCurrentUnitSymbol(_unit(headers[valueCol], "g/cm3"));
        xunits.setCategory("Mud Weight");
        UOM yunits = UOMRegistry.createUOM("length");
        yunits.setCurrentUnitSymbol(_unit(headers[depthCol], "m"));
        yunits.setCategory("Measured Depth");
        DataSeries series = new DataSeries(table.getTableName(), xunits, yunits, false, true);
        for (String[] row : rows) {
            if (row == null || row.length <= Math.max(depthCol, valueCol)) {
                continue;
            }
            try {
                series.add(Double.parseDouble(row[valueCol].trim()), Double.parseDouble(row[depthCol].trim()), false);
            } catch (NullPointerException | NumberFormatException e) {
                // empty or text cell: no sample in this row
            }
        }
        series.sortY();
        return series;
    }

    private static String _unit(String header, String defaultUnit) {
        Matcher m = UNIT.matcher(header);
        return m.find() ? m.group(1) : defaultUnit;
    }
}
