/*
 * Screen that takes two decimal numbers, major and minor, packs each into two big-endian bytes and
 * shows the five-part hex command for confirmation. onClick checks and builds the command, and
 * showConfirmDialog displays it and gives the array to a SendClickListener on the Send button.
 * sendCommand hands a command string to PowerService as the "CMD" extra, but only when that
 * service is already running; otherwise it posts ServiceNotRunningTask on the UI thread.
 */
package com.quademex.autobot.oad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.util.CommonUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TestBleCmdActivity extends Activity implements View.OnClickListener{

	ProgressDialog progressDialog = null;
	Handler handler = new MessageHandler(this);
	private EditText majorEdit;
	private EditText minorEdit;
	private Button sendButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testblecmd);
		majorEdit = (EditText) findViewById(R.id.et_major);
		minorEdit = (EditText) findViewById(R.id.et_minor);
		sendButton = (Button) findViewById(R.id.bt_sure);
		sendButton.setOnClickListener(this);
	}
	
	void sendCommand(final String cmdSet) {
		// The check comes first because startService would otherwise launch PowerService; here a
		// command is only delivered to an instance that is already running.
		boolean running = CommonUtils2.isServiceRunning(this, PowerService.class.getName());
		if (running) {
			Intent intent = new Intent(this, PowerService.class);
			intent.putExtra("CMD", cmdSet);
			this.startService(intent);
		} else {
			runOnUiThread(new ServiceNotRunningTask(this));
		}
	}
	
	public void onClick(View v) {
		if (TextUtils.isEmpty(majorEdit.getText())) {
			Toast.makeText(this, "Major input is empty!", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		if (TextUtils.isEmpty(minorEdit.getText())) {
			Toast.makeText(this, "Minor input is empty!", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		try {
			// Integer.valueOf throws NumberFormatException for non-numeric text such as "12a", and
			// the catch below turns that into the "Input exception!" toast.
			final String majorString = majorEdit.getText().toString().trim(); 
			final String minorString = minorEdit.getText().toString().trim(); 
			// command type, then two hex bytes of major and two hex bytes of minor
			final String[] CMD_EXIT = new String[5];
			CMD_EXIT[0] = "ea";
			byte[] valHighBytes = new byte[2];
			// Only the low 16 bits survive. Major 300 (0x0000012C) gives bytes 0x01 and 0x2C, so
			// parts "01" and "2c". 70000 (0x00011170) becomes "11" and "70", and -1 becomes "ff"
			// and "ff".
			putIntBytes(Integer.valueOf(majorString).intValue(),valHighBytes, 0, 2);
			CMD_EXIT[1] = toHex(valHighBytes[0]);
			CMD_EXIT[2] = toHex(valHighBytes[1]);
			byte[] valLowBytes = new byte[2];
			putIntBytes(Integer.valueOf(minorString).intValue(),valLowBytes, 0, 2);
			CMD_EXIT[3] = toHex(valLowBytes[0]);
			CMD_EXIT[4] = toHex(valLowBytes[1]);
			System.out.println("===" + CMD_EXIT[0]
					 + CMD_EXIT[1]
					 + CMD_EXIT[2]
					 + CMD_EXIT[3]
					 + CMD_EXIT[4]);
			// showConfirmDialog does not read its second and third arguments, and nothing is sent
			// until the dialog's Send button is pressed.
			this.showConfirmDialog(CMD_EXIT, CMD_EXIT[0], 0);
		} catch (Exception e) {
			Toast.makeText(this, "Input exception!", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showConfirmDialog(final String[] cmds, final String devCode,
			int delay) {
		// Expects exactly five parts; a shorter array throws ArrayIndexOutOfBoundsException before
		// the dialog is built.
		String content =  cmds[0] + cmds[1] + cmds[2] + cmds[3] + cmds[4];
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setCancelable(true);
		builder.setMessage("发送的数据：" + content);
		builder.setPositiveButton("Send", new SendClickListener(this, cmds));
		builder.show();
	}

	 // copies the low two bytes (big endian) of value into dest
	 public void putIntBytes(int value, byte[] dest,
	               int offset, int length) {
	       // The int is written as four big-endian bytes and the copy starts at index 2, so length
	       // can be at most 2, and dest needs room from offset onward.
	       ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
	       buffer.putInt(value);
	       byte[] bytes = buffer.array();
	       System.arraycopy(bytes, 2, dest, offset, length);
	 }
	
	private String toHex(byte b) {
		  // For a byte argument, %x formats the unsigned value, so (byte)0xAC prints "ac" rather
		  // than a sign-extended string; %02 pads 0x05 to "05".
		  return String.format("%02x", b);
	}
}
