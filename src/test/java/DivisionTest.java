/*
 * Runs the split feature end to end through a live SWT window. open starts the application once,
 * then searches every thread for a Display with a visible shell and keeps that shell and its
 * progress bar in static fields. Each test writes the fixed input file, sets the options and
 * clicks the split button on the UI thread, waits until the progress bar is full, and then checks
 * the files written under the type or Bulk folders. Widget access goes through syncExec because
 * the window runs on a different thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// 分割：本物のウィンドウを開き、分割ボタンで Division を動かす
public class DivisionTest
{
	/**
	 * The input is written and read back with this charset, so the Japanese labels and the header
	 * text round-trip unchanged.
	 */
	static final Charset MS932=Charset.forName("MS932");
	// #24ファイル：TYPE 02100 部品123(4行)と124(2行)、TYPE 00012 部品345(1行)
	static final String[] INPUT={
		"    4, TYPE=02100, NO=123",
		"   TIME (SEC)                          VALUE 1.5",
		"  1.0000000E-01  1.5000000E+00",
		"  2.0000000E-01  3.0000000E+00",
		"  3.0000000E-01  4.5000000E+00",
		"  4.0000000E-01  6.0000000E+00",
		"    2, TYPE=02100, NO=124",
		"   TIME (SEC)                          VALUE 2.0",
		"  1.0000000E-01  2.0000000E+00",
		"  2.0000000E-01  4.0000000E+00",
		"    1, TYPE=00012, NO=345",
		"   TIME (SEC)                          VALUE 0.5",
		"  1.0000000E-01  5.0000000E-01"};
	static Display display;
	static Shell shell;
	static ProgressBar bar;

	@Rule public TemporaryFolder tmp=new TemporaryFolder();

	@BeforeClass public static void open() throws Exception
	{
		// The shell is created on another thread, so open has to find it by polling rather than
		// get it from a return value.
		File2425.main(new String[0]);		//main と同じく別スレッドで起動
		// This polls at most 200 times, 50 ms apart, which allows about 10 seconds for the window
		// to appear.
		for(int i=0;i<200 && shell==null;i++){
			Thread.sleep(50);
			for(Thread t:Thread.getAllStackTraces().keySet()){
				Display d=Display.findDisplay(t);
				if(d!=null) try{
					// The display is queried inside syncExec because its shells may only be read
					// on the thread that owns it.
					d.syncExec(()->{
						if(d.getShells().length>0 && d.getShells()[0].isVisible()){
							// The test takes the first shell and the first ProgressBar found
							// depth-first, and every later lookup depends on these fields.
							display=d;shell=d.getShells()[0];bar=find(shell,ProgressBar.class,new ArrayList<>()).get(0);
						}
					});
				}catch(RuntimeException e){}		//Display の作成途中
			}
		}
		assertTrue("window opened",shell!=null);
	}

	@AfterClass public static void close()
	{
		if(display!=null && !display.isDisposed()) display.syncExec(()->shell.close());
	}

	/**
	 * Searches depth-first in child order and appends matches to found. Index-based lookups such
	 * as get(1) therefore depend on how the window is laid out.
	 */
	static <T extends Control> List<T> find(Composite parent,Class<T> type,List<T> found)
	{
		for(Control c:parent.getChildren()){
			if(type.isInstance(c)) found.add(type.cast(c));
			if(c instanceof Composite) find((Composite)c,type,found);
		}
		return found;
	}

	static Button button(String text)
	{
		for(Button b:find(shell,Button.class,new ArrayList<>())) if(b.getText().equals(text)) return b;
		throw new AssertionError("no button "+text);
	}

	// ファイルを選び、オプションを設定して分割し、プログレスバーが最大になるまで待つ
	File split(boolean bulk,boolean csv,String interval) throws Exception
	{
		File dir=tmp.newFolder("in");
		File input=new File(dir,"f24.txt");
		Files.write(input.toPath(),Arrays.asList(INPUT),MS932);
		display.syncExec(()->{
			File2425.fileName=input.getPath();		//ファイルボタンと同じ値
			File2425.pathn=dir.getPath();
			// The bar is reset to 0 so that a full bar left by an earlier test does not end the
			// wait below straight away.
			bar.setSelection(0);
			button("TYPE番号毎").setSelection(!bulk);
			button("一括：要素シミレーション用").setSelection(bulk);
			button("txt形式").setSelection(!csv);
			button("csv形式").setSelection(csv);
			// The second Text in tree order is taken to be the extraction interval. An empty
			// string leaves the default interval in place.
			find(shell,Text.class,new ArrayList<>()).get(1).setText(interval);	//抽出間隔
			button("分　割").notifyListeners(SWT.Selection,new Event());
		});
		// The flag is a one-element array so the lambda can write to it.
		boolean[] done={false};
		for(int i=0;i<200 && !done[0];i++){
			Thread.sleep(50);
			display.syncExec(()->done[0]=bar.getSelection()==bar.getMaximum());
		}
		assertTrue("progress bar full",done[0]);
		return dir;
	}

	static String[] read(File file) throws Exception
	{
		return Files.readAllLines(file.toPath(),MS932).toArray(new String[0]);
	}

	@Test public void defaultsWriteOneTxtPerGroupInTypeFolders() throws Exception
	{
		File dir=split(false,false,"");
		assertTrue(new File(dir,"2100/2100000123.txt").isFile());
		assertTrue(new File(dir,"12/12000345.txt").isFile());
		assertArrayEquals(Arrays.copyOfRange(INPUT,6,10),read(new File(dir,"2100/2100000124.txt")));
	}

	@Test public void bulkCsvKeepsEveryNthRowAndTheLast() throws Exception
	{
		// Interval 2 on part 123's 4 rows keeps rows 1 and 3 plus the last row 4. That gives 3
		// rows, and the header count reads 3.
		File dir=split(true,true,"2");
		assertArrayEquals(new String[]{
			"2100,123,3",
			"TIME (SEC),VALUE 1.5",
			"  1.0000000E-01,  1.5000000E+00",
			"  3.0000000E-01,  4.5000000E+00",
			"  4.0000000E-01,  6.0000000E+00"},read(new File(dir,"Bulk/4-2100000123.csv")));
		// Bulk file names start with the group's input row count, so part 345 with 1 row gives
		// 1-12000345.csv.
		assertTrue(new File(dir,"Bulk/1-12000345.csv").isFile());
	}

	// 部品124は2行：間隔3でも両方の行を書き、1行目のデータ数も2
	@Test public void intervalCountInHeaderMatchesRowsWritten() throws Exception
	{
		File dir=split(false,false,"3");
		assertArrayEquals(Arrays.copyOfRange(INPUT,6,10),read(new File(dir,"2100/2100000124.txt")));
	}

	@Test public void zeroIntervalKeepsEveryRow() throws Exception
	{
		File dir=split(false,false,"0");
		assertArrayEquals(Arrays.copyOfRange(INPUT,0,6),read(new File(dir,"2100/2100000123.txt")));
	}
}
