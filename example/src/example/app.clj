(ns example.app)

(defn init []
  (println "example.app: init"))

(defn destroy []
  (println "example.app: destroy"))

(defn handler [request]
  {:status 200
   :headers {"Content-Type" "text/plain"}
   :body (str "method: " (.toUpperCase (name (:request-method request))) "\n"
              "uri: " (:uri request) "\n"
              "query-string: " (:query-string request) "\n"
              "body: " (slurp (:body request)) "\n")})
