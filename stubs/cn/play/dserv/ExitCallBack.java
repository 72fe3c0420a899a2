// Stand-in for China Telecom's exit dialog (not rebuilt): its answer.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
