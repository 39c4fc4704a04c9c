import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileWrite
{
	String msg,amsg,amsg1,amsg2,amsg3;
	/**
	 * Up to 101 input files with up to 330000 rows each. Row k of file l goes to atai[l][k], and
	 * the output writes these column by column.
	 */
	String[][]atai=new String[101][330000];
	String []npp=new String[101];		//項目名
	int d,ikei2,nt,np,iti1,iti2,iti3,iti4,mji;	//分割の個数、file形式の判断

	String form1,form2;
	private File file;

	void main()
	{
		int fileCount=File2425.filem.length;			//ファイルの個数
		String []furt=new String[3];
		String s01="%",s02="s",s05="s,%";		//書式用
		int headerRows=0;								//結合のデータ位置
		// The header rows come before the data rows: two (type/part and label line) when ikou is 0,
		// one (part number only) when ikou is 1.
		if(File2425.ikou==0){headerRows=2;}	//1,2項目(データ数.csv)
		else{headerRows=1;}					//2項目のみ(serise.csv)+

		try{
			for(int l=0;l<fileCount;l++){
				String filemm =File2425.pathn+File2425.filem[l];
				FileInputStream fis=new FileInputStream(filemm);
				InputStreamReader in=new InputStreamReader(fis,"SJIS");
				BufferedReader br=new BufferedReader(in);
				int pathLength=filemm.length();
				// The format is chosen from the last three characters of the path. Anything other
				// than "txt" is treated as csv.
				msg =filemm.substring(pathLength-3,pathLength);	// ”txt"か”csv”
				if(msg.equals("txt")==true){			//txt
					ikei2=0;
				}
				else{
					ikei2=1;							//csv
				}
				int k=0;								//データ位置
				msg=br.readLine();						//1行目読み込み
				if(msg==null){br.close();continue;}		//ファイル終端
				if(ikei2==0){							//txt
					furt=msg.split(",");				//1行目分割
					int typeEnd=furt[1].length();
					int partEnd=furt[2].length();
					int equalsAt=furt[2].indexOf("=");
					d=(int)Double.parseDouble(furt[0]);	//総データ数
					nt=(int)Double.parseDouble(furt[1].substring(typeEnd-5,typeEnd));	//TYPE番号
					np=(int)Double.parseDouble(furt[2].substring(equalsAt+1,partEnd));	//部品番号
					if(File2425.ikou==0){				//1,2項目(データ数.csv)
						atai[l][k]=String.format("%5d,%7d",nt,np);	//3,4項目---共通
						k=k+1;	//分布データ位置
						msg=br.readLine();				//2行目読み込み
						atai[l][k]=String.format("%s,%s",msg.substring(0,36).trim(),msg.substring(36).trim()); //5,6項目
					}
					else{								//2項目のみ(serise.csv)
						furt=msg.split(",");
						atai[l][k]=furt[2].substring(equalsAt+1,partEnd);		//部品番号のみ
						msg=br.readLine();					//2行目読み込み
					}
				}
				else{									//csv
					furt=msg.split(",");
					d=(int)Double.parseDouble(furt[2]);	//総データ数
					nt=(int)Double.parseDouble(furt[0]);	//TYPE番号
					np=(int)Double.parseDouble(furt[1]);	//部品番号
					if(File2425.ikou==0){				//結合
						atai[l][k]=String.format("%5d,%7d",nt,np);
						k=k+1;
						msg=br.readLine();							//2行目読み込み
						atai[l][k]=msg;	//5項目
					}
					else{								//2項目のみ(serise.csv)
						atai[l][k]=String.format("%d",np);	//部品番号のみ
						msg=br.readLine();					//2行目読み込み
					}
				}
				for(int i=0;i<d;i++){					//3項目
					k=k+1;								//行位置
					msg=br.readLine();					//１レコード読み込み
					mji =msg.length();
					// The column positions are set from the first data line's length only, then
					// reused for every row and for later files. A length other than 31, 30, 25 or
					// 24 keeps the previous values, which start at 0.
					if(i==0){
						if(mji==31){
			 				// With a 31-character line, the first column is chars 0-15 and the
			 				// second is chars 16-31, so the column at index 15 is skipped.
			 				iti1=15;iti2=16;iti3=31;
			 			}
			 			else if(mji==30){
			 				iti1=15;iti2=15;iti3=30;
			 			}
			 			else if(mji==25){
			 				iti1=12;iti2=13;iti3=25;
			 			}
			 			else if(mji==24){
			 				iti1=12;iti2=12;iti3=24;
			 			}
					}
					if(File2425.ikou==0){				//1,2項目(データ数.csv)共通
						if(ikei2==0){					//txt
							amsg1=msg.substring(0,iti1);
							amsg2=msg.substring(iti2,iti3);
							String s06=String.format("%1s"+"%2d"+"%3s"+"%2d"+"%1s",s01,iti1,s05,iti3-iti2,s02);//書式文字列
							atai[l][k]=String.format(s06,amsg1,amsg2);
						}
						else{							//csv
							atai[l][k]=msg;				//5項目～
						}
					}
					else{								//2項目のみ(serise.csv)+
						if(ikei2==0){					//txt
							atai[l][k]=msg.substring(iti2,iti3);
						}
						else{							//csv
							atai[l][k]=msg.substring(iti2,iti3);	//2項目のみ
						}
					}
				}
				br.close();
			}
		}
		catch(FileNotFoundException e2){
		System.out.println("ファイルがありません");
		return;
		}
		catch(IOException e2){
		System.out.println("入出力エラーです");
		return;
		}

		try{
			if(File2425.ikou==0){
			 String s3=String.valueOf(d);						//データ数フアイル指定
				// The output name comes from d of the last file read. All files are assumed to
				// share this count: rows beyond a shorter file print "null".
				file=new File(File2425.pathn+s3+".csv");		//部品ファイルパス
			}
			else{
				file=new File(File2425.pathn+"serise.csv");		//ファイルパス
			}
			FileOutputStream fos=new FileOutputStream(file);	//出力ファイル
			OutputStreamWriter out=new OutputStreamWriter(fos,"SJIS");
			PrintWriter pw=new PrintWriter(out);
			// Rows are written across the files. For each row i, one value per file is separated
			// by commas, and the line ends after the last file.
			for(int i=0;i<d+headerRows;i++){
				for(int l=0;l<fileCount;l++){
					if(l==0){pw.printf("%s",atai[l][i]);}									//1項目
					else{pw.printf(","+"%s",atai[l][i]);}
				}
				pw.printf("%n");
			}
			pw.close();													// ファイルを閉じる
		}
		catch(IOException e){
		System.out.println("入出力エラーです");
		}
	}
}
