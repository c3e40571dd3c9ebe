/*
 * Keeps a thread alive, polling a shared stop flag once a second.
 */
package jp.brisarex;

public class UnitManager implements Runnable {

  static JpDetailBean JpUnit = null;

  /**
   * Volatile so a false written by another thread is seen by the loop within about a second.
   */
  public static volatile boolean chkRunning = true;

  public void run() {
    LogPrint.setLogPrint("<UnitManager　常駐開始　>", LogPrint.DEBUG);
    while(chkRunning){
      try {
        Thread.sleep(1000);
      }
      catch (InterruptedException e){
        // An interrupt is only logged and the loop goes on; only chkRunning ends it.
        LogPrint.setLogPrint("停止エラー", LogPrint.DEBUG);
      }
    }
  }
}
