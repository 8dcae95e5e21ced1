/*
 * Writes a list of objects to a single-sheet .xlsx streamed into an HTTP response. The
 * @Excel-annotated fields of the class and its superclasses define the columns, their annotation
 * names fill row 0, and each item fills one following row. Fields are found once per export, and
 * setCellValue picks the cell type from each value's runtime type.
 */
package com.zlw.qms.common.core.utils.poi;

import com.zlw.qms.common.core.annotation.Excel;
import com.zlw.qms.common.core.utils.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Excel相关处理：导出带 @Excel 注解的字段
 */
public class ExcelUtil<T> {
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 实体对象 */
    private final Class<T> clazz;

    /**
     * The columns come from this class, not from the runtime class of each item.
     */
    public ExcelUtil(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 对list数据源将其里面的数据导入到excel表单（.xlsx），写入响应
     *
     * @param response 返回数据
     * @param list 导出数据集合
     * @param sheetName 工作表的名称（同时作为文件名）
     */
    public void exportExcel(HttpServletResponse response, List<T> list, String sheetName) throws IOException {
        // The position of each field in this list is its column index in every row.
        List<Field> fields = getExcelFields();
        // try-with-resources closes the workbook after it has been written to the response.
        try (Workbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet(sheetName);
            sheet.setDefaultColumnWidth(20);
            Row header = sheet.createRow(0);
            for (int i = 0; i < fields.size(); i++) {
                // An empty annotation name leaves that header cell blank.
                header.createCell(i).setCellValue(fields.get(i).getAnnotation(Excel.class).name());
            }
            int rowNum = 1;
            // An empty list produces only the header row, and a null list throws
            // NullPointerException.
            for (T item : list) {
                Row row = sheet.createRow(rowNum++);
                for (int i = 0; i < fields.size(); i++) {
                    setCellValue(row.createCell(i), fields.get(i), item);
                }
            }
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // URLEncoder turns spaces into "+". Replacing them with %20 lets the filename* value
            // decode back to spaces, so "Sheet 1" becomes Sheet%201.xlsx.
            String fileName = URLEncoder.encode(sheetName, StandardCharsets.UTF_8.name()).replace("+", "%20");
            response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + fileName + ".xlsx");
            // The content type and headers are set above because they must be set before any body
            // bytes are written.
            wb.write(response.getOutputStream());
        }
    }

    /**
     * 取类及其父类中带 @Excel 注解的字段（按声明顺序）
     */
    private List<Field> getExcelFields() {
        List<Field> fields = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        // Inserting at index 0 orders the chain from the topmost superclass down, so superclass
        // columns come before subclass columns.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Excel.class)) {
                    // Needed so that field.get can read private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * 写单元格：数字写数值，日期按 dateFormat（未设时 yyyy-MM-dd HH:mm:ss）格式化，其余写文本，空值留空
     */
    private void setCellValue(Cell cell, Field field, T item) {
        Object value;
        try {
            value = field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            return;
        }
        if (value instanceof Number) {
            // Numbers are stored as doubles, so Long values above 2^53 lose precision in the
            // sheet.
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            String dateFormat = field.getAnnotation(Excel.class).dateFormat();
            // An empty dateFormat falls back to yyyy-MM-dd HH:mm:ss. Dates are written as text,
            // not as Excel date cells.
            String pattern = StringUtils.isNotEmpty(dateFormat) ? dateFormat : DEFAULT_DATE_FORMAT;
            cell.setCellValue(new SimpleDateFormat(pattern).format((Date) value));
        } else {
            // Any other type is written through toString, so a Boolean becomes "true" or "false".
            cell.setCellValue(value.toString());
        }
    }
}
