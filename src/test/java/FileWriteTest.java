/*
 * Tests the combining step without a window. Each test sets File2425's static ikou, filem and
 * pathn, calls FileWrite.main directly, and reads back the file it writes in the temporary folder.
 * Inputs may be whitespace-separated txt files or comma-separated csv files from the split step.
 * With ikou 0 the output is named after the row count and holds both columns of every input. With
 * ikou 1 the output is serise.csv, which holds only the value column, headed by part numbers.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// 結合：結合ボタンと同じく File2425 の filem, pathn, ikou を設定して FileWrite を呼ぶ
public class FileWriteTest
{
	static final Charset SJIS=Charset.forName("SJIS");

	@Rule public TemporaryFolder tmp=new TemporaryFolder();

	void write(String name,String... lines) throws Exception
	{
		Files.write(new File(tmp.getRoot(),name).toPath(),Arrays.asList(lines),SJIS);
	}

	String[] combine(int ikou,String out,String... names) throws Exception
	{
		File2425.ikou=ikou;			//0:1,2項目(データ数.csv) 1:2項目のみ(serise.csv)
		File2425.filem=names;
		// The trailing separator is added here because the output is expected directly inside the
		// temporary root.
		File2425.pathn=tmp.getRoot().getPath()+File.separator;
		// This is called after the three statics are set, since FileWrite reads them instead of
		// taking arguments.
		new FileWrite().main();
		return Files.readAllLines(new File(tmp.getRoot(),out).toPath(),SJIS).toArray(new String[0]);
	}

	void txtFiles() throws Exception
	{
		write("2100000123.txt","    2, TYPE=02100, NO=123","   TIME (SEC)                          VALUE 1.5",
			"  1.0000000E-01  1.5000000E+00","  2.0000000E-01  3.0000000E+00");
		write("2100000124.txt","    2, TYPE=02100, NO=124","   TIME (SEC)                          VALUE 2.0",
			"  1.0000000E-01  2.0000000E+00","  2.0000000E-01  4.0000000E+00");
	}

	@Test public void txtFilesWithItems12GiveCountCsv() throws Exception
	{
		txtFiles();
		// The header is expected to show the type right-aligned in 5 columns and the part number
		// in 7, one pair per input. The file is named 2.csv because each input has 2 rows.
		assertArrayEquals(new String[]{
			" 2100,    123, 2100,    124",
			"TIME (SEC),VALUE 1.5,TIME (SEC),VALUE 2.0",
			"  1.0000000E-01,  1.5000000E+00,  1.0000000E-01,  2.0000000E+00",
			"  2.0000000E-01,  3.0000000E+00,  2.0000000E-01,  4.0000000E+00"},
			combine(0,"2.csv","2100000123.txt","2100000124.txt"));
	}

	@Test public void csvFilesWithItem2GiveSeriseCsv() throws Exception
	{
		write("2100000123.csv","2100,123,2","TIME (SEC),VALUE 1.5",
			"  1.0000000E-01,  1.5000000E+00","  2.0000000E-01,  3.0000000E+00");
		write("12000345.csv","12,345,2","TIME (SEC),VALUE 0.5",
			"  1.0000000E-01,  5.0000000E-01","  2.0000000E-01,  1.0000000E+00");
		// The first line lists the part numbers from each csv header, and each later line takes
		// the second column from every input in turn.
		assertArrayEquals(new String[]{
			"123,345",
			"  1.5000000E+00,  5.0000000E-01",
			"  3.0000000E+00,  1.0000000E+00"},
			combine(1,"serise.csv","2100000123.csv","12000345.csv"));
	}

	@Test public void oneFileGivesOneLinePerRow() throws Exception
	{
		txtFiles();
		// With a single input, each output line holds just one field and has no trailing comma.
		assertArrayEquals(new String[]{"123","  1.5000000E+00","  3.0000000E+00"},
			combine(1,"serise.csv","2100000123.txt"));
		assertArrayEquals(new String[]{
			" 2100,    123",
			"TIME (SEC),VALUE 1.5",
			"  1.0000000E-01,  1.5000000E+00",
			"  2.0000000E-01,  3.0000000E+00"},
			combine(0,"2.csv","2100000123.txt"));
	}
}
