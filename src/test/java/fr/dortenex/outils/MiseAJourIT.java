/*
 * Tests the update on the built jar. The only TamePDT-*.jar beside the test classes is copied into
 * a temporary folder, and a local HTTP server serves its bytes as TamePDT-9.9.jar.
 * LanceurMiseAJour then runs in a separate JVM with that copy and the test classes on its class
 * path and the folder as working directory. The launcher must exit with 0 after deleting the copy.
 * The new version it starts must remove ASupprimer.jar and leave TamePDT-9.9.jar behind.
 */
package fr.dortenex.outils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * La mise à jour par le fichier .jar construit : il télécharge la nouvelle version, la lance et se ferme ;
 * la nouvelle version efface l'ancienne.
 */
class MiseAJourIT {

	@Test
	void laNouvelleVersionRemplaceLAncienne(@TempDir Path repertoire) throws Exception {
		Path classesEssais = Path.of(LanceurMiseAJour.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The parent of the test classes folder is searched for the built jar; exactly one match
		// is required.
		File[] jars = classesEssais.getParent().toFile().listFiles((dossier, nom) -> nom.startsWith("TamePDT-") && nom.endsWith(".jar"));
		assertEquals(1, jars.length);

		Path versionEnCours = Files.copy(jars[0].toPath(), repertoire.resolve(jars[0].getName()));
		// The "new version" is the same jar under another name.
		byte[] nouvelleVersion = Files.readAllBytes(jars[0].toPath());
		HttpServer serveur = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		serveur.createContext("/TamePDT-9.9.jar", echange -> {
			echange.sendResponseHeaders(200, nouvelleVersion.length);
			echange.getResponseBody().write(nouvelleVersion);
			echange.close();
		});
		serveur.start();
		// The child prints into sortie.txt in the temporary folder, which can be read when the
		// test fails.
		Process processus = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dtelechargement.adresse=http://localhost:" + serveur.getAddress().getPort() + "/",
				"-cp", versionEnCours + File.pathSeparator + classesEssais, LanceurMiseAJour.class.getName(), "TamePDT-9.9")
				.directory(repertoire.toFile()).redirectErrorStream(true).redirectOutput(repertoire.resolve("sortie.txt").toFile()).start();
		try {
			assertTrue(processus.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, processus.exitValue());
			assertFalse(Files.exists(versionEnCours));
			// La nouvelle version, lancée, efface ASupprimer.jar
			for (int essai = 0; essai < 300 && Files.exists(repertoire.resolve("ASupprimer.jar")); essai++) {
				Thread.sleep(100);
			}
			assertFalse(Files.exists(repertoire.resolve("ASupprimer.jar")));
			assertTrue(Files.exists(repertoire.resolve("TamePDT-9.9.jar")));
		} finally {
			// Every process whose command line contains the temporary folder is stopped and
			// awaited, so no launched version outlives the test.
			ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(repertoire.toString()))
					.forEach(versionLancee -> {
						versionLancee.destroy();
						versionLancee.onExit().join();
					});
			serveur.stop(0);
		}
	}
}
