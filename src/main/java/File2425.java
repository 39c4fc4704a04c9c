/*
 * Builds an SWT window that splits a file of stacked data blocks into one file per block, and
 * joins chosen split files into one CSV. The file button stores the chosen path in the statics
 * fileName and pathn. The split button reads the radio choices and the interval into statics, then
 * starts a Division thread that reads them, writes the block files and reports progress to the bar
 * through display.asyncExec. The join button stores the chosen names and folder in the statics
 * filem and pathn and runs FileWrite on the UI thread, which reads them along with ikou.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class File2425 extends SelectionAdapter
{
	private Display display;
	private Shell shell;
	private ProgressBar progressBar;

	private Text[]field=new Text[20];
	private Label label[]=new Label[20];
	private Button button[]=new Button[20];
	private Group gr[]=new Group[10];
	private Button rbun[]=new Button[10];
    /**
     * These statics are how the window hands its choices to Division and FileWrite; each click
     * overwrites them.
     */
    static String fileName,pathn;			//読み込むファイル名とフォルダパス
    static String[] filem=new String[200];	//複数のファイル名を読み込む
	private File folder,file;
	static int ifol,ikei,ikou,kosuu,kank;
	private int d;

    /**
     * Builds every widget and then runs the event loop itself, so the constructor returns only
     * after the shell is closed and the display disposed.
     */
    File2425()
    {
		display=new Display();
		shell=new Shell(display);
		shell.setText("file24,25の分割");				//タイトル表示

		Color red = new Color(display, 255, 0, 0);

		// 原ファイルの読み込み設定------------//
		label[0]=new Label(shell,SWT.NONE);
		label[0].setText("ファイルの読み込み");		//110pix
		label[0].setBounds(10,5,110,15);

		button[0]=new Button(shell,SWT.PUSH|SWT.WRAP);
		button[0].setText("#24,25のいずれかを選択");
		button[0].setBounds(15,25,150,25);
		button[0].addSelectionListener(this);

		field[0]=new Text(shell,SWT.MULTI|SWT.WRAP|SWT.BORDER);
		field[0].setTextLimit(200);
		field[0].setBounds(20,55,350,65);

		// フォルダ作成の選択-----------------------//
		gr[0]=new Group(shell,SWT.NONE);
		gr[0].setText("フォルダ作成の選択");
		gr[0].setBounds(10,125,210,70);

		rbun[0]=new Button(gr[0],SWT.RADIO);
		rbun[0].setText("TYPE番号毎");
		rbun[0].setBounds(15,20,85,25);
		rbun[0].setSelection(true);			//デフォルト

		rbun[1]=new Button(gr[0],SWT.RADIO);
		rbun[1].setText("一括：要素シミレーション用");
		rbun[1].setBounds(15,40,190,25);

		// ファイル形式の選択-----------------------//
		gr[1]=new Group(shell,SWT.NONE);
		gr[1].setText("ファイル形式の選択");
		gr[1].setBounds(245,125,125,70);

		rbun[2]=new Button(gr[1],SWT.RADIO);
		rbun[2].setText("txt形式");
		rbun[2].setBounds(15,20,65,25);
		rbun[2].setSelection(true);			//デフォルト

		rbun[3]=new Button(gr[1],SWT.RADIO);
		rbun[3].setText("csv形式");
		rbun[3].setBounds(15,40,65,25);

		//複数ファイル結合形式の選択//

		gr[2]=new Group(shell,SWT.NONE);
		gr[2].setText("ファイル結合形式の選択");
		gr[2].setBounds(100,260,165,70);

		rbun[4]=new Button(gr[2],SWT.RADIO);
		rbun[4].setText("1,2項目(データ数.csv)");
		rbun[4].setBounds(15,20,140,25);

		rbun[5]=new Button(gr[2],SWT.RADIO);
		rbun[5].setText("2項目のみ(serise.csv)");
		rbun[5].setBounds(15,40,140,25);
		rbun[5].setSelection(true);		//デフオルト：2項目のみ(serise.csv)


		rbun[0].addSelectionListener(this);
		rbun[1].addSelectionListener(this);

		rbun[2].addSelectionListener(this);
		rbun[3].addSelectionListener(this);

		rbun[4].addSelectionListener(this);
		rbun[5].addSelectionListener(this);

		// 抽出間隔の設定---------------------//
		label[3]=new Label(shell,SWT.NONE);
		label[3].setText("抽出間隔");
		label[3].setBounds(25,205,50,20);

		field[1]=new Text(shell,SWT.BORDER);
		field[1].setTextLimit(10);
		field[1].setBounds(80,205,50,20);

		label[4]=new Label(shell,SWT.NONE);
		label[4].setText("※そのままなら空欄");
		label[4].setBounds(135,205,110,20);
		label[4].setForeground(red);		//赤

		// コマンドボタン-----------------------//
		button[1]=new Button(shell,SWT.PUSH);
		button[1].setText("分　割");
		button[1].setBounds(275,205,70,21);
		button[1].addSelectionListener(this);

		button[2]=new Button(shell,SWT.PUSH);
		button[2].setText("結　合");
		button[2].setBounds(275,310,70,21);
		button[2].addSelectionListener(this);

		button[3]=new Button(shell,SWT.PUSH);
		button[3].setText("終　了");
		button[3].setBounds(305,350,70,21);
		button[3].addSelectionListener(this);

		label[1]=new Label(shell,SWT.NONE);
		label[1].setText("※結合しない場合は、[終了]");
		label[1].setBounds(100,350,200,15);
		label[1].setForeground(red);

		// プログレス-------------------------//
		progressBar=new ProgressBar(shell,SWT.SMOOTH);
		progressBar.setBounds(10,230,365,22);
		progressBar.setMinimum(0);
		progressBar.setMaximum(1000);
		// 表示-------------------------------//
		shell.setBounds(0,0,400,415);
		shell.open();
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
    }

	/**
	 * Every button and radio button shares this listener; radio clicks match no branch and do
	 * nothing, since their state is read only when split or join is pressed.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if(e.getSource()==button[0])		//ファイルの読み込み
		{
			progressBar.setSelection(0);	//初期化
			FileDialog dialog=new FileDialog(shell,SWT.OPEN|SWT.MULTI);
			fileName=dialog.open();
			// The chosen file's folder becomes the root under which Division creates its output
			// folders.
			pathn=dialog.getFilterPath();
			if(fileName!=null) field[0].setText(fileName);
		}
		if(e.getSource()==button[1])		//分割
		{
			if(rbun[0].getSelection()==true) ifol=0;	//TYPE番号毎
			if(rbun[1].getSelection()==true) ifol=1;	//要素シミレーション用
			if(rbun[2].getSelection()==true) ikei=0;	//txt形式
			if(rbun[3].getSelection()==true) ikei=1;	//csv形式
			try{
				// A blank or non-numeric interval falls back to 1, meaning every row is kept. A
				// fractional entry is truncated, and an entry below 1 also means every row.
				kank=(int)Float.parseFloat(field[1].getText()); //デフォルトは１
			}catch(NumberFormatException er){
					kank=1;	//例外発生
			}
			// Examples: "2.7" gives 2, "-3" or "0" gives 1.
			if(kank<1) kank=1;
			Division div=new Division();
			// The split runs off the UI thread so the window keeps responding; its progress
			// updates go back through display.asyncExec.
			div.start();
		}
		if(e.getSource()==button[2])	//結合
		{
			if(rbun[4].getSelection()==true) ikou=0;	//1,2項目(データ数.csv)
			if(rbun[5].getSelection()==true) ikou=1;	//2項目のみ(serise.csv)

			// A temporary shell parents the dialog and is disposed as soon as the dialog returns.
			Shell shell2=new Shell(display);
			FileDialog dialog=new FileDialog(shell2,SWT.OPEN|SWT.MULTI);
			String sel=dialog.open();
			shell2.dispose();
			if(sel==null) return;		//キャンセル
			// The selected names and the folder are stored in statics, which FileWrite reads.
			filem=dialog.getFileNames();		//複数ファイル名の取得
			// A trailing separator is added here because FileWrite appends the file names to this
			// path directly.
			pathn=dialog.getFilterPath()+File.separator;	//ファイルパスの取得

			FileWrite fileWrite=new FileWrite();		//結合
			// Runs on the UI thread, so the window does not respond until the join finishes.
			fileWrite.main();
		}
		if(e.getSource()==button[3])	//終了
		{
			System.exit(0);				// プログラムを終了
		}
	}

	/**
	 * Each block in the input is a header line "count,type,part=number", a label line, then count
	 * data rows; each block becomes one output file.
	 */
	class Division extends Thread			// 分割
	{
		String[] furt=new String[3];

		public void run()
		{
			String s01="%",s02="s%n",s05="s,%";	//書式用
			int nt,np,amri;					//計算用
			String s9,s1,s2,s3,amsg1,amsg2;//ファイル名用
			int ks;
			// The outer loop handles one block per pass, so at most 69999 blocks are read.
			int len=70000;	//１ファイルの最大レコード数

			//データ数の調べかた
			try{
				FileInputStream fis=new FileInputStream(fileName);
				InputStreamReader in=new InputStreamReader(fis,"MS932");
				BufferedReader br=new BufferedReader(in);
				String msg =br.readLine();			// 1行目読み込み
				// The first line must be non-empty, or substring throws; if it starts with "*", up
				// to 700000 more lines are scanned and kosuu is set to one less than the loop
				// index of the last line starting with "*".
				amsg1=msg.substring(0,1);

				if(amsg1.equals("*")==true){		//*対策
					for(int m=0;m<700000;m++){
						msg=br.readLine();
						if(msg==null) break;
						amsg1=msg.substring(0,1);
						if(amsg1.equals("*")==true){
							kosuu=m-1;				//*はカウントしない
						}
					}
				}
				else{
					furt=msg.split(",");
					kosuu=(int)Double.parseDouble(furt[0]);
				}
				br.close();
			}
			catch(FileNotFoundException e1){
				// On either error only a message is printed and the second pass still runs.
				System.out.println("ファイルがありません");
			}
			catch(IOException e1){
				System.out.println("入出力エラーです");
			}

			// The second pass reopens the file and reads it from the start.
			try{
				FileInputStream fis=new FileInputStream(fileName);
				InputStreamReader in=new InputStreamReader(fis,"MS932");
				BufferedReader br=new BufferedReader(in);

				for(int i=1;i<len;i++){
					String msg=br.readLine();					//１レコード読み込み
					if(msg==null) break;				//ファイル終端

					// A final copy of the block number is needed for the Runnable, which runs
					// later on the UI thread.
					final int pos=i;
					display.asyncExec(new Runnable(){
					      public void run(){
					        if (progressBar.isDisposed()) return;
					        progressBar.setSelection(pos);
					      }
					    });
					furt=msg.split(",");
					int typeEnd=furt[1].length();
					int partEnd=furt[2].length();
					int equalsAt=furt[2].indexOf("=");

					kosuu=(int)Double.parseDouble(furt[0]);	//総データ数
					d=kosuu;
					// The type number is the last five characters of field two and the part number
					// is the text after "=" in field three, e.g. "=45" gives 45.
					nt=(int)Double.parseDouble(furt[1].substring(typeEnd-5,typeEnd));	//type番号取得
					np=(int)Double.parseDouble(furt[2].substring(equalsAt+1,partEnd));	//部品番号取得
					//フォルダ名（type番号別）
					if(nt>=2000){
						s9=String.format("%d"+"%06d",nt,np);//string型
						ks=0;
					}
					else{
						ks=nt*1000000+np;						//int型
						s9="";
					}
					s1=String.valueOf(nt);						//フォルダ指定
					// Each type number gets its own folder, or all blocks share "Bulk"; mkdirs
					// creates any missing parents.
					if(ifol==0){
						folder=new File(pathn+File.separator+s1);}
					else{
						folder=new File(pathn+File.separator+"Bulk");	//一括登録:要素シミレーション用
					}
					if(!folder.exists()){folder.mkdirs();}		//フォルダ作成
					//ファイル作成
					if(nt >= 2000){s2=s9;}
					else{s2=String.valueOf(ks);}				//部品フアイル指定
					 s3=String.valueOf(d);						//データ数フアイル指定
					// Names: txt gives part.txt whatever the folder choice; csv in type folders
					// gives part.csv; csv in Bulk gives count-part.csv.
					if(ikei==0){								//txt形式
						file=new File(folder+File.separator+s2+".txt");	//部品ファイルパス
					}
					else{
						if(ikei==1 && ifol==0){					//csv形式
							file=new File(folder+File.separator+s2+".csv");}
						else{									//ファイル結合
							file=new File(folder+File.separator+s3+"-"+s2+".csv");}
					}
					// An existing file with the same name is overwritten.
					FileOutputStream fos=new FileOutputStream(file);
					OutputStreamWriter out=new OutputStreamWriter(fos,"MS932");
					PrintWriter pw=new PrintWriter(out);
					//ファイル書：分割
					int d2=0;
					// d2 is the number of rows the interval will keep: the first row, every
					// kank-th row and the last row. E.g. d=11, kank=3 keeps rows 0,3,6,9,10, and
					// 10/3+2=5.
					if(kank==1){d2=d;}						//抽出間隔の選択
					else{d2=(d-1)/kank+((d-1)%kank>0?2:1);}	//間隔毎の行と最終行
					if(ikei==0){		//txt形式
						// Counts below 100000 are right-aligned in five columns.
						if(d2>=100000){
							pw.printf("%d,"+"%s,"+"%s%n",d2,furt[1],furt[2]); //1行目
						}
						else{
							pw.printf("%5d,"+"%s,"+"%s%n",d2,furt[1],furt[2]); //1行目
						}
					}
					else{					//csv形式
						pw.printf("%d,"+"%d,"+"%d%n",nt,np,d2); //1行目
					}
					msg=br.readLine();				//2行目読み込み
					if(ikei==0){		//txt形式
						pw.printf("%s%n",msg);
					}
					else{					//csv形式
						// The label line must be at least 36 characters; it is cut at column 36
						// into two trimmed CSV fields.
						pw.printf("%s,",msg.substring(0,36).trim());		//左と右のスペース削除
						pw.printf("%s%n",msg.substring(36).trim());
					}
					int mji,mji2;String s06;
					// Exactly d rows are read after the two header lines; fewer rows make readLine
					// return null and the next call throws.
					for(int l=0;l<d;l++){
						msg=br.readLine();
						// The first space at or after index 10 sets the column width; the row is
						// cut into [0,mji) and [mji,2*mji). For mji=15 the format built below is
						// "%15s,%15s%n".
						mji=msg.indexOf(" ",10);						//”スペース”の場所
						mji2=2*mji;
						s06=String.format("%1s"+"%2d"+"%3s"+"%2d"+"%3s",s01,mji,s05,mji,s02);//書式文字列
						amri=l%kank;
						if(amri==0 || l==d-1 ){							//抽出間隔
							if(ikei==0){		//txt形式
								int length=msg.length();
								// The width equals the line's length, so txt output repeats the
								// line unchanged.
								s3=String.format("%1s"+"%d"+"%3s",s01,length,s02);//string
								pw.printf(s3,msg);
							}
							else{					//csv形式
								amsg1=msg.substring(0,mji);
								amsg2=msg.substring(mji,mji2);
								pw.printf(s06,amsg1,amsg2);	//ニューライン付き
							}
						}
					}
					pw.close();								// ファイルを閉じる
				}
				br.close();									// ファイルを閉じる
				// Setting 1000 marks the bar full once every block is written.
				display.asyncExec(new Runnable(){
				      public void run(){
				        progressBar.setSelection(1000); //全て終わった
				      }
				    });
			}
			catch(FileNotFoundException e1){
				System.out.println("ファイルがありません");
			}
			catch(IOException e1){
				System.out.println("入出力エラーです");
			}
		}
	}
	public static void main(String[] args) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				File2425 window=new File2425();
		        window.setVisible(true);
			}
		});
	}

	protected void setVisible(boolean b)
	{

	}

//	最後の空白以外の文字位置を取得
	int ascii(String str){
		byte[]asco=null;
		int asc=0;
		try{
		asco=str.getBytes("US-ASCII");
		}
		catch(Exception e){
		e.printStackTrace();
		}
		for(int i=0;i<str.length();i++){
			if(asco[i] != 32){
		 		asc=i;
			}
		}
		return(asc);
	}
}
