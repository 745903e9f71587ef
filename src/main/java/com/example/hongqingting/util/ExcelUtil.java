/*
 * initExcel creates the file with a single sheet and writes the column titles in row 0.
 * writeObjListToExcel must come after it, since it reopens that file as a template and writes the
 * records below the titles. Both methods catch and print every error; only the second tells the
 * user how it went.
 */
package com.example.hongqingting.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes the score export as an .xls workbook: one sheet, the title row, then one row per record.
 */
public class ExcelUtil {

	public static void initExcel(String fileName, String[] colName) {
		try {
			WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
			WritableSheet sheet = workbook.createSheet("成绩表", 0);
			for (int col = 0; col < colName.length; col++) {
				// Label takes column, row and text, so the titles fill row 0.
				sheet.addCell(new Label(col, 0, colName[col]));
			}
			workbook.write();
			workbook.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeObjListToExcel(ArrayList<ArrayList<String>> objList, String fileName, Context c) {
		try {
			File file = new File(fileName);
			Workbook template = Workbook.getWorkbook(file);
			// Building a writable copy over the same file, from the workbook just read, is how
			// rows are added to an existing jxl file.
			WritableWorkbook workbook = Workbook.createWorkbook(file, template);
			WritableSheet sheet = workbook.getSheet(0);
			for (int row = 0; row < objList.size(); row++) {
				ArrayList<String> record = objList.get(row);
				for (int col = 0; col < record.size(); col++) {
					// Each record goes one row below its index, so record 0 lands in row 1 under
					// the titles.
					sheet.addCell(new Label(col, row + 1, record.get(col)));
				}
			}
			workbook.write();
			workbook.close();
			template.close();
			Tools.showInfo(c, "导出成功,文件保存在" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showInfo(c, "导出失败");
		}
	}
}
