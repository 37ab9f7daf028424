(ns org.beltalor.ring.servlet.test-app)

(defn echo
  "Answers with what it found in the request map, the body read as a string."
  [request]
  {:status 201
   :headers {"Content-Type" "text/edn"}
   :body (pr-str (assoc request :body (slurp (:body request))))})
